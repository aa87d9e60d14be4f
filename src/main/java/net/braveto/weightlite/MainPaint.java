/*
 * Runs the whole weight-diary screen. It loads bitmaps, keeps settings and per-year weight records
 * in private files, turns touches into state changes, and paints everything into a fixed-size back
 * buffer that is then scaled onto the canvas handed to paint(). Touches enter through onTouchDown
 * or onScalingTouchDown and reach TouchDownEvent, which switches on S_GameState (title, lock,
 * menu) and passes menu touches to MyTouchEvent. Drawing enters through paint(), which switches on
 * the same state to DrawTitleImage, DrawLock or DrawMenuScreen plus DrawClickEffect. The two sides
 * share plain fields: mm picks the tab and sub-screen, the DataManager objects hold what each
 * screen shows, onClick queues a one-frame button highlight, and flushCount/flushId queue a flash
 * of several frames that paint() counts down. Several touch handlers sleep until paint() has
 * counted flushCount down to zero, so paint() has to keep running on another thread while such a
 * touch is handled, or the wait never ends.
 */
package net.braveto.weightlite;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;

public class MainPaint {
	
	static final String DEBUGTAG = "weight";
	
	/**
	 * Values of S_GameState. paint() and TouchDownEvent both switch on them, and
	 * GAME_OUTOFMEMORYERROR is forced by paint() whenever systemError is set.
	 */
	static final int GAME_TITLE = 0;
	static final int GAME_LOCK = 1;
	static final int GAME_MENU = 2;
	static final int GAME_OUTOFMEMORYERROR = 3;
	
	/**
	 * Flash lengths are counted in paint() calls, because paint() decrements flushCount once per
	 * call. CLICK_DELAY makes the longest flash, SHORT_CLICK_DELAY and SAVE_DELAY the shortest.
	 */
	static final int CLICK_DELAY = 5;
	static final int SHORT_CLICK_DELAY = 2;
	static final int SAVE_DELAY = 2;
	
	/**
	 * Step units for NextDate: DATE_DAY moves by a number of days, and DATE_MONTH moves one month
	 * in the direction of the sign.
	 */
	static final int DATE_MONTH = 1;
	static final int DATE_DAY = 2;
	
	/**
	 * Time slots for a weight record. On the daily tab they also serve as mm.menu1, so sub-screens
	 * 0 to 2 enter morning, noon and evening weights and NOTE (3) edits the day's text note.
	 */
	static final int MORNING = 0;
	static final int NOON = 1;
	static final int EVENING = 2;
	static final int NOTE = 3;
	
	/**
	 * UNIT_US shows weights in pounds and heights as a feet-and-inches number. With UNIT_OT the
	 * code treats weights as kilograms and heights as centimetres, as the BMI and band formulas
	 * show.
	 */
	static final int UNIT_US = 0;
	static final int UNIT_OT = 1;
	
	/**
	 * Holds the serialized SetData object in the app's private file area.
	 */
	static final String SET_FILE = "set.dat";
	
	/**
	 * Current navigation position: menu0 is the bottom tab (0 to 4) and menu1 is the sub-screen
	 * inside that tab.
	 */
	class MainMenu {
		int menu0;	// 메인메뉴
		int menu1;	// 서브 메뉴
	}
	
	Context context;
	SystemInfo sysInfo;
 	
	/**
	 * Wires up the note EditText and the ad view before CanvasInit, because CanvasInit ends in
	 * MachineInit, which already hides the text view and may read a note into it.
	 */
	public MainPaint(Context context, EditText text, AdView ad) {
		this.context = context;
		sysInfo = new SystemInfo(context);
		textView = text;
		text.setBackgroundColor(Color.TRANSPARENT);
		// The note box is laid out in base-resolution units (520×570 at 78,170) multiplied by
		// SystemInfo's scale factors, so it lines up with the note area that the scaled back
		// buffer draws.
		inParams = new FrameLayout.LayoutParams((int)(520 * sysInfo.getScaledX()), (int)(570 * sysInfo.getScaledY()));
		inParams.leftMargin		= (int)( 78 * sysInfo.getScaledX());
		inParams.topMargin		= (int)(170 * sysInfo.getScaledY());
		inParams.gravity		= Gravity.NO_GRAVITY;
		text.setLayoutParams(inParams);
		DisableTextView();
		// Pins the ad to the bottom centre, raised by the margin SystemInfo reports.
		FrameLayout.LayoutParams adViewLayoutParams =
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		adViewLayoutParams.bottomMargin = sysInfo.getAdBottomMargin();
		ad.setLayoutParams(adViewLayoutParams);
		CanvasInit();
	}
	
	/**
	 * Order matters here: the back buffer has to exist before anything draws, GetDevice fills
	 * SetData so that LoadImage can choose the language folder, and MachineInit needs the images
	 * and settings to set up the first screen.
	 */
	public void CanvasInit() {
		backCanvasBitmap = Bitmap.createBitmap(SystemInfo.BASE_RESOURCE_SCREEN_X, SystemInfo.BASE_RESOURCE_SCREEN_Y, Bitmap.Config.ARGB_8888);
		backCanvas = new Canvas(backCanvasBitmap);
		GetDevice();
		LoadImage();
		MachineInit();
	}
	
	/**
	 * Maps the two-letter prefix of the default locale's language to an index, 1 to 11, for the
	 * language image folders. A null or unlisted language gives 0. For example, "ko" gives 11 and
	 * "en" falls through to 0.
	 */
	static public int GetDeviceLanguage() {
		int language;
		String deviceLang = Locale.getDefault().getLanguage();
		if(deviceLang == null) 										language = 0;
		else if(deviceLang.substring(0, 2).equals("de")) 			language = 1;
		else if(deviceLang.substring(0, 2).equals("es")) 			language = 2;
		else if(deviceLang.substring(0, 2).equals("fr")) 			language = 3;
		else if(deviceLang.substring(0, 2).equals("it")) 			language = 4;
		else if(deviceLang.substring(0, 2).equals("nl")) 			language = 5;
		else if(deviceLang.substring(0, 2).equals("ru")) 			language = 6;
		else if(deviceLang.substring(0, 2).equals("pt")) 			language = 7;
		else if(deviceLang.substring(0, 2).equals("sv")) 			language = 8;
		else if(deviceLang.substring(0, 2).equals("zh")) 			language = 9;
		else if(deviceLang.substring(0, 2).equals("ja"))     		language = 10;
		else if(deviceLang.substring(0, 2).equals("ko"))     		language = 11;
		else                                                 		language = 0;
        
		return language;
	}
	
	
	/**
	 * Loads the settings file. If it is missing or unreadable, it fills in defaults (male, no
	 * height, no target, no password, device language, UNIT_OT) and saves them at once, so later
	 * reads find a file.
	 */
	void GetDevice() {
		if(ReadSetFile() == false) {
			SetData.sex = true; 	// 남자
			SetData.height = 0;		// 키 없음
			SetData.weight = 0;		// 목표체중 없음
			SetData.passwordOn = false;
			SetData.passwordKey = 0;
			SetData.lang = GetDeviceLanguage();
			SetData.unit = UNIT_OT;		// 단위 기본 - OT
			WriteSetFile();
		}
	}
	
	/**
	 * Every array length matches the loop bound that fills it in LoadLangImage or LoadImage, and
	 * the draw code indexes them directly, so resizing one means changing its loop and its callers
	 * together.
	 */
	Bitmap ImgTitle[] = new Bitmap[3];
	Bitmap ImgMenu[] = new Bitmap[15];
	Bitmap ImgMenuItem[] = new Bitmap[5];
	Bitmap ImgHelp[] = new Bitmap[17];
	Bitmap ImgLogo[] = new Bitmap[5];
	Bitmap ImgBack[] = new Bitmap[37];
	Bitmap ImgGraphFig[] = new Bitmap[10];
	Bitmap ImgWeightFig[] = new Bitmap[10];
	Bitmap ImgTodayFig[] = new Bitmap[10];
	Bitmap ImgDayFig[] = new Bitmap[10];
	Bitmap ImgYearFig[] = new Bitmap[10];
	Bitmap ImgWFig[] = new Bitmap[11];
	Bitmap ImgW1Fig[] = new Bitmap[13];
	Bitmap ImgBmiFig[] = new Bitmap[11];
	Bitmap ImgPassFig[] = new Bitmap[10];
	Bitmap ImgClick[] = new Bitmap[34];
	Bitmap Img0CalFig[] = new Bitmap[10];
	Bitmap Img1CalFig[] = new Bitmap[10];
	Bitmap ImgCursor[] = new Bitmap[16];
	Bitmap ImgListFig[] = new Bitmap[11];
	Bitmap ImgLang[] = new Bitmap[14];
	Bitmap ImgMonthName[] = new Bitmap[12];
	
	/**
	 * Loads the images that differ per language from img/lang<SetData.lang>/. It is called at
	 * start-up and again from flushDrawSave after FreeLangImage when the saved language changes.
	 */
	void LoadLangImage() {
		int i, lang;
		lang = SetData.lang;
		for(i=0; i<3; i++) 			ImgTitle[i] = LoadGameImage("img/lang" + lang + "/IDB_TITLE" + i + ".png");
		for(i=0; i<37; i++) 		ImgBack[i] = LoadGameImage("img/lang" + lang + "/IDB_BACK" + i + ".png");
		for(i=0; i<11; i++) 		ImgBmiFig[i] = LoadGameImage("img/lang" + lang + "/IDB_BMIFIG" + i + ".png");
		for(i=0; i<16; i++) 		ImgCursor[i] = LoadGameImage("img/lang" + lang + "/IDB_CURSOR" + i + ".png");
		for(i=0; i<15; i++) 		ImgMenu[i] = LoadGameImage("img/lang" + lang + "/IDB_MENU" + i + ".png");
		for(i=0; i<5; i++) 			ImgMenuItem[i] = LoadGameImage("img/lang" + lang + "/IDB_MENUITEM" + i + ".png");
		for(i=0; i<11; i++) 		ImgWFig[i] = LoadGameImage("img/lang" + lang + "/IDB_WFIG" + i + ".png");
		for(i=0; i<12; i++) 		ImgMonthName[i] = LoadGameImage("img/lang" + lang + "/IDB_MONTHNAME" + i + ".png");
	}
	
	/**
	 * Recycles every language-specific bitmap. It has to run before LoadLangImage replaces the
	 * arrays' entries, and nothing may draw from these arrays in between.
	 */
	void FreeLangImage() {
		int i;
		for(i=0; i<3; i++) 			ImgTitle[i].recycle();
		for(i=0; i<37; i++) 		ImgBack[i].recycle();
		for(i=0; i<11; i++) 		ImgBmiFig[i].recycle();
		for(i=0; i<16; i++) 		ImgCursor[i].recycle();
		for(i=0; i<15; i++) 		ImgMenu[i].recycle();
		for(i=0; i<5; i++) 			ImgMenuItem[i].recycle();
		for(i=0; i<11; i++) 		ImgWFig[i].recycle();
		for(i=0; i<12; i++) 		ImgMonthName[i].recycle();
	}
	
	/**
	 * Loads the language images first, then the shared images from img/. loadBitmap returns null
	 * on an IOException, so a missing asset leaves a null entry, not an exception.
	 */
	void LoadImage() {
		int i;
		try {
			LoadLangImage();
			for(i=0; i<5; i++) 			ImgLogo[i] = LoadGameImage("img/IDB_LOGO" + i + ".png");
			for(i=0; i<17; i++) 		ImgHelp[i] = LoadGameImage("img/IDB_HELP" + i + ".png");
			for(i=0; i<10; i++) 		ImgGraphFig[i] = LoadGameImage("img/IDB_GRAPHFIG" + i + ".png");
			for(i=0; i<10; i++) 		ImgWeightFig[i] = LoadGameImage("img/IDB_WEIGHTFIG" + i + ".png");
			for(i=0; i<10; i++) 		ImgTodayFig[i] = LoadGameImage("img/IDB_TODAYFIG" + i + ".png");
			for(i=0; i<10; i++) 		ImgDayFig[i] = LoadGameImage("img/IDB_DAYFIG" + i + ".png");
			for(i=0; i<10; i++) 		ImgYearFig[i] = LoadGameImage("img/IDB_YEARFIG" + i + ".png");
			for(i=0; i<13; i++) 		ImgW1Fig[i] = LoadGameImage("img/IDB_W1FIG" + i + ".png");
			for(i=0; i<10; i++) 		ImgPassFig[i] = LoadGameImage("img/IDB_PASSFIG" + i + ".png");
			for(i=0; i<34; i++) 		ImgClick[i] = LoadGameImage("img/IDB_CLICK" + i + ".png");
			for(i=0; i<10; i++) 		Img0CalFig[i] = LoadGameImage("img/IDB_0CALFIG" + i + ".png");
			for(i=0; i<10; i++) 		Img1CalFig[i] = LoadGameImage("img/IDB_1CALFIG" + i + ".png");
			for(i=0; i<11; i++) 		ImgListFig[i] = LoadGameImage("img/IDB_LISTFIG" + i + ".png");
			for(i=0; i<14; i++) 		ImgLang[i] = LoadGameImage("img/IDB_LANG" + i + ".png");
		} catch(OutOfMemoryError err) {
			// Running out of memory while decoding sets systemError, which makes the next paint()
			// show the unsupported-device text in place of the app.
			Log.d(DEBUGTAG, "MainPaint : LoadImage() GAME_OUTOFMEMORYERROR!");
			systemError = true;	
		} catch(Exception err) {
			Log.d(DEBUGTAG, "MainPaint : LoadImage() error!");
		}
	}
	
	/**
	 * Releases every bitmap this class owns, including the back buffer. Nothing can draw after
	 * this until CanvasInit runs again.
	 */
	void FreeImage() {
		int i;
		FreeLangImage();
		for(i=0; i<5; i++) 			ImgLogo[i].recycle();
		for(i=0; i<17; i++) 		ImgHelp[i].recycle();
		for(i=0; i<10; i++) 		ImgGraphFig[i].recycle();
		for(i=0; i<10; i++) 		ImgWeightFig[i].recycle();
		for(i=0; i<10; i++) 		ImgTodayFig[i].recycle();
		for(i=0; i<10; i++) 		ImgDayFig[i].recycle();
		for(i=0; i<10; i++) 		ImgYearFig[i].recycle();
		for(i=0; i<13; i++) 		ImgW1Fig[i].recycle();
		for(i=0; i<10; i++) 		ImgPassFig[i].recycle();
		for(i=0; i<34; i++) 		ImgClick[i].recycle();
		for(i=0; i<10; i++) 		Img0CalFig[i].recycle();
		for(i=0; i<10; i++) 		Img1CalFig[i].recycle();
		for(i=0; i<11; i++) 		ImgListFig[i].recycle();
		for(i=0; i<14; i++) 		ImgLang[i].recycle();
		backCanvasBitmap.recycle();
	}
	

	
	/**
	 * Resets the screen to a known state, makes sure settings exist, and creates empty weight
	 * files for the current year if any slot has none. It then opens the lock screen or the menu
	 * depending on whether a password is set.
	 */
	void MachineInit() {
		int year;
		DisableTextView();
		MyCalendar_Close();
		Set_Pan();
		
		if(ReadSetFile() == false) {
			SetData.sex = true; 	// 남자
			SetData.height = 0;		// 키 없음
			SetData.weight = 0;		// 목표체중 없음
			SetData.passwordOn = false;
			SetData.passwordKey = 0;
			SetData.lang = GetDeviceLanguage();
			SetData.unit = UNIT_OT;		// 단위 기본 - OT
			WriteSetFile();
		}
		// Each ReadYearFile call that succeeds also leaves that slot's year cached in MyMorning,
		// MyNoon or MyEvening. When it fails, InitMyWeight builds an all-zero year and
		// WriteMyWeightToFile creates the file.
		year = CalDate(0);
		if(ReadYearFile(year, MORNING) == false) {
			InitMyWeight(year, MORNING);
			WriteMyWeightToFile(MORNING);
		}
		if(ReadYearFile(year, NOON) == false) {
			InitMyWeight(year, NOON);
			WriteMyWeightToFile(NOON);
		}
		if(ReadYearFile(year, EVENING) == false) {
			InitMyWeight(year, EVENING);
			WriteMyWeightToFile(EVENING);
		}
		// With a password set, InitView is deferred until the correct code is entered in
		// TouchDownEvent's GAME_LOCK branch.
		if(SetData.passwordOn) GoToLock();
		else {
			InitView();
			GoToMenu();	
		}
	}
	
	void Set_Pan() {
		
	}
	
	/**
	 * Which top-level screen is live: one of the GAME_ constants.
	 */
	int S_GameState;
	/**
	 * Parity of e_Frame drives blinking: DrawMenuScreen hides the cursor digit on odd frames and
	 * shows the settings cursor box only on odd ones.
	 */
	int e_Frame = 0;
	
	/**
	 * Shared by the touch handler, which changes it, and DrawMenuScreen, which copies it into
	 * menu0/menu1 at the start of each frame.
	 */
	MainMenu mm = new MainMenu();
	/**
	 * Set only by LoadImage on OutOfMemoryError, and checked at the start of every paint().
	 */
	boolean systemError = false;
	
	// DataManager values
	DataManager.YearWeightOb MyMorning = new DataManager.YearWeightOb();
	/**
	 * MyMorning, MyNoon and MyEvening each cache one year of one time slot, indexed
	 * month[1..12].day[1..31] with a whole-weight field and a tenths field. Reading a different
	 * year replaces the whole object.
	 */
	DataManager.YearWeightOb MyNoon = new DataManager.YearWeightOb();
	DataManager.YearWeightOb MyEvening = new DataManager.YearWeightOb();
	/**
	 * The View*, List* and Graph* objects hold the date or period each sub-screen currently shows.
	 * They are independent, so paging on one screen leaves the others where they were.
	 */
	DataManager.ViewCalOb ViewCal = new DataManager.ViewCalOb();
	DataManager.ViewTodayOb ViewToday = new DataManager.ViewTodayOb();
	DataManager.View1DayOb View1Day = new DataManager.View1DayOb();
	DataManager.View1WeekOb View1Week = new DataManager.View1WeekOb();
	DataManager.View1MonthOb View1Month = new DataManager.View1MonthOb();
	DataManager.ViewAllOb ViewAll = new DataManager.ViewAllOb();
	DataManager.ListDayOb ListDay = new DataManager.ListDayOb();
	DataManager.ListWeekOb ListWeek = new DataManager.ListWeekOb();
	DataManager.ListMonthOb ListMonth = new DataManager.ListMonthOb();
	DataManager.GraphMorningOb GraphMorning = new DataManager.GraphMorningOb();
	DataManager.GraphDayOb GraphDay = new DataManager.GraphDayOb();
	DataManager.GraphWeekOb GraphWeek = new DataManager.GraphWeekOb();
	DataManager.GraphMonthOb GraphMonth = new DataManager.GraphMonthOb();
	/**
	 * SetData is the saved settings and is replaced wholesale by ReadSetFile. ViewSet is the
	 * editable copy shown on the settings tab and is copied back on save.
	 */
	DataManager.SetDataOb SetData = new DataManager.SetDataOb();
	DataManager.ViewSetOb ViewSet = new DataManager.ViewSetOb();
	/**
	 * State of the pop-up month calendar. While open is true it takes all touches and is drawn
	 * over the current tab.
	 */
	DataManager.CalendarOb MyCalendar = new DataManager.CalendarOb();
	
	/**
	 * Used here only as a holder for flash coordinates (x, y and, for the lock flash, x2, y2) that
	 * the flushDraw methods read.
	 */
	DataManager dataManager = new DataManager();
	
	
	/**
	 * Touch rows in base coordinates: a touch with y above MENU1_Y and up to MENU0_Y is on the tab
	 * bar, and MENU1_Y is also where the tab and keypad strip images are drawn.
	 */
	static final int MENU0_Y = 1116;
	static final int MENU1_Y = 986;
	
	/**
	 * Per-frame copies of mm, written by DrawMenuScreen and read by DrawGraph/DrawGraphUS to pick
	 * the graph type.
	 */
	int menu0, menu1;
	/**
	 * Digits typed on the lock screen. -1 marks an empty place, and DrawLock shows a star for each
	 * place that is not -1.
	 */
	int[] lockDigit = new int [4];
	int lockCursor;
	
	/**
	 * Takes coordinates that are already in back-buffer space. Negative x and y together signal
	 * the hardware clear key, as TouchDownEvent shows.
	 */
	public void onTouchDown(float touch_x, float touch_y) {
		TouchDownEvent((int)touch_x, (int)touch_y);
	}
	
	/**
	 * Multiplies the raw touch point by SystemInfo's scaling factors before the normal handling,
	 * because every hit box in this class uses back-buffer coordinates.
	 */
	public void onScalingTouchDown(float touch_x, float touch_y) {
		onTouchDown(touch_x * sysInfo.getScalingX(), touch_y * sysInfo.getScalingY());
	}
	
	public void onTouchUp(float touch_x, float touch_y) {
		TouchUpEvent((int)touch_x, (int)touch_y);
	}
	
	public void onScalingTouchUp(float touch_x, float touch_y) {
		onTouchUp(touch_x * sysInfo.getScalingX(), touch_y * sysInfo.getScalingY());
	}
	
	void DrawTitleImage() {
		CopyImage(0, 0, ImgTitle[0]);
	}
	
	/**
	 * Draws the lock background, then one star per place already filled, 70 px apart starting at x
	 * 256.
	 */
	void DrawLock() {
		int i;
		CopyImage(0, 0, ImgLogo[1]);
		for(i=0; i<4; i++) {
			if(lockDigit[i] > -1) 	CopyImage(i * 70 + 256, 353, ImgLogo[2]);
		}
	}
	
	/**
	 * flushCount is the number of paint() calls left for the current flash, and flushId picks
	 * which flushDraw method paint() calls. A flushCount above zero also makes TouchDownEvent
	 * ignore touches.
	 */
	int flushCount = 0;
	int flushId;
	
	/**
	 * Flashes the star at the current lock place and blocks until paint() has drawn it
	 * SHORT_CLICK_DELAY times. The caller then stores the digit, so the flash appears at the place
	 * about to be filled.
	 */
	void DrawPassStar() {
		dataManager.x = lockCursor * 70 + 256;
		dataManager.y = 353;
		flushCount = SHORT_CLICK_DELAY;
		flushId = 6;
		try {
			while(flushCount > 0)
				Thread.sleep(MainActivity.SLEEP_TIME);
		} catch(Exception err) {
			Log.d(DEBUGTAG, "while(flushCount > 0) : Thread.sleep() error!");
		}
	}
	
	/**
	 * Draws a faint dark copy one pixel down and right first, then the blue line over it, which
	 * gives the graph line a drop shadow.
	 */
	void DrawLine(int x1, int y1, int x2, int y2) {
		DrawLine2(x1+1, y1+1, x2+1, y2+1);
		DrawLine1(x1, y1, x2, y2);
	}
	
	void DrawLine1(int x1, int y1, int x2, int y2) {
		// setAlpha runs after setColor in drawLine and replaces the colour's alpha byte, so
		// 0x82bee1, whose top byte is zero, is still drawn opaque at 255.
		drawLine(x1, y1, x2, y2, 8, 0x82bee1, 255);
	}
	
	void DrawLine2(int x1, int y1, int x2, int y2) {
		drawLine(x1, y1, x2, y2, 8, 0xff000000, 26);
	}
	
	/**
	 * Index of a button to highlight on the next frame, or -1 for none. It indexes both the pos
	 * table in DrawClickEffect and ImgClick.
	 */
	int onClick;
	
	void SetClick(int c) {
		onClick = c;
	}
	
	/**
	 * pos[i] is the top-left corner for ImgClick[i]. Entries 0 to 10 sit 65 px apart on the keypad
	 * strip at y 995, matching the settings keypad's touch_x / 65 column, so SetClick(num) there
	 * highlights the key that was hit.
	 */
	void DrawClickEffect() {
		int[][] pos = new int[33][];
		pos[0]	= new int[]{0, 995};
		pos[1]	= new int[]{65, 995};
		pos[2]	= new int[]{130, 995};
		pos[3]	= new int[]{195, 995};
		pos[4]	= new int[]{260, 995};
		pos[5]	= new int[]{325, 995};
		pos[6]	= new int[]{390, 995};
		pos[7]	= new int[]{455, 995};
		pos[8]	= new int[]{520, 995};
		pos[9]	= new int[]{585, 995};
		pos[10]	= new int[]{650, 995};
		pos[11]	= new int[]{30, 830};
		pos[12]	= new int[]{379, 18};
		pos[13]	= new int[]{636, 18};
		pos[14]	= new int[]{174, 15};
		pos[15]	= new int[]{377, 147};
		pos[16]	= new int[]{568, 147};
		pos[17]	= new int[]{427, 681};
		pos[18]	= new int[]{251, 830};
		pos[19]	= new int[]{559, 825};
		pos[20]	= new int[]{427, 825};
		pos[21]	= new int[]{31, 537};
		pos[22]	= new int[]{163, 537};
		pos[23]	= new int[]{295, 537};
		pos[24]	= new int[]{31, 681};
		pos[25]	= new int[]{163, 681};
		pos[26]	= new int[]{295, 681};
		pos[27]	= new int[]{31, 825};
		pos[28]	= new int[]{163, 825};
		pos[29]	= new int[]{295, 825};
		pos[30]	= new int[]{251, 820};
		pos[31]	= new int[]{23, 820};
		pos[32]	= new int[]{536, 123};
		// The highlight is one-shot: after one draw onClick goes back to -1, so each SetClick
		// lights its button for a single frame.
		if(onClick >= 0) {
			CopyImage(pos[onClick][0], pos[onClick][1], ImgClick[onClick]);
			onClick = -1;
		}
	}
	
	/**
	 * Converts pounds given as a whole part iL and tenths fL to kilograms, truncated to tenths,
	 * and returns the whole part when ifL is 0, otherwise the tenths digit. For example, 150.0 lb
	 * gives 1500 × 0.453592 = 680.39, truncated to 680, which is 68 and 0.
	 */
	int CalLbToKg(int iL, int fL, int ifL) {
		int w10, iW, fW;
		w10 = (int)(((iL * 10) + fL) * 0.453592);
		iW = w10 / 10;
		fW = w10 % 10;
		if(ifL == 0) return iW;
		else return fW;
	}
	
	/**
	 * Height comes as feet × 100 + inches, the way the three settings digits are read. For
	 * example, 510 is 5 ft 10 in, giving 152.4 + 25.4 = 177.8, truncated to 177 cm.
	 */
	int CalFtToCm(int ftninch) {
		int ft, inch, cm;
		ft = ftninch / 100;
		inch = ftninch % 100;
		cm = (int)((ft * 30.48) + (inch * 2.54));
		return cm;
	}
	
	
	/**
	 * Same input as CalFtToCm but in tenths of a centimetre, which keeps the BMI arithmetic in
	 * integers: 510 gives 1524 + 254 = 1778.
	 */
	int CalFtToCm10(int ftninch) {
		int ft, inch, cm10;
		ft = ftninch / 100;
		inch = ftninch % 100;
		cm10 = (int)((ft * 304.8) + (inch * 25.4));
		return cm10;
	}

	/**
	 * Scans backwards for the latest positive entry, since the graph arrays use 0 for days with no
	 * record. It returns 0 if there is none.
	 */
	int CalArrayLastVal(int[] buf, int cnt) {
		int i, v;
		for(i=cnt-1; i>=0; i--) {
			v = buf[i];
			if(v > 0) return v;
		}
		return 0;
	}
	
	/**
	 * Integer mean of the positive entries only, so empty days don't pull the average down. For
	 * example, {70, 0, 72} gives 142 / 2 = 71. If nothing is positive it returns 0.
	 */
	int CalArrayAvr(int[] buf, int cnt) {
		int i, all, n, v;
		all = n = 0;
		for(i=0; i<cnt; i++) {
			v = buf[i];
			if(v > 0) {
				all += v;
				n++;
			}
		}
		if(n == 0) return 0;
		else return all / n;
	}
	
	/**
	 * Axis label for a scale of 1 per step: the ImgHelp[6] mark on every multiple of 5, and the
	 * number on even values only. The digits are right-aligned in three 16 px places, with leading
	 * places left blank under 100 and under 10.
	 */
	void DrawGraphFig(int x, int y, int fig) {
		if(fig % 5 == 0) {
			CopyImage(x + 55, y + 9, ImgHelp[6]);
		}
		if(fig % 2 == 0) {
			if(fig >= 100) 		CopyImage(x, y, ImgGraphFig[fig / 100]);
			if(fig >= 10) 		CopyImage(x + 16, y, ImgGraphFig[fig / 10 % 10]);
			CopyImage(x + 32, y, ImgGraphFig[fig % 10]);
		}
	}
	

	/**
	 * Thinner labelling for denser scales: the mark on multiples of 10 and numbers on multiples of
	 * 5.
	 */
	void DrawGraphFig2(int x, int y, int fig) {
		if(fig % 10 == 0) {
			CopyImage(x + 55, y + 9, ImgHelp[6]);
		}
		if(fig % 5 == 0) {
			if(fig >= 100) 		CopyImage(x, y, ImgGraphFig[fig / 100]);
			if(fig >= 10) 		CopyImage(x + 16, y, ImgGraphFig[fig / 10 % 10]);
			CopyImage(x + 32, y, ImgGraphFig[fig % 10]);
		}
	}
	
	/**
	 * Labels every step, for the five-step metric morning graph.
	 */
	void DrawGraphFig3(int x, int y, int fig) {
		CopyImage(x + 55, y + 9, ImgHelp[6]);
		if(fig >= 100) 		CopyImage(x, y, ImgGraphFig[fig / 100]);
		if(fig >= 10) 		CopyImage(x + 16, y, ImgGraphFig[fig / 10 % 10]);
		CopyImage(x + 32, y, ImgGraphFig[fig % 10]);
	}
	
	/**
	 * Numbers on every step and the mark on even values.
	 */
	void DrawGraphFig4(int x, int y, int fig) {
		if(fig % 2 == 0) 	CopyImage(x + 55, y + 9, ImgHelp[6]);
		if(fig >= 100) 		CopyImage(x, y, ImgGraphFig[fig / 100]);
		if(fig >= 10) 		CopyImage(x + 16, y, ImgGraphFig[fig / 10 % 10]);
		CopyImage(x + 32, y, ImgGraphFig[fig % 10]);
	}
	
	/**
	 * Only multiples of 10 get both the mark and the number, for the 81-step US monthly scale.
	 */
	void DrawGraphFig5(int x, int y, int fig) {
		if(fig % 10 == 0) {
			CopyImage(x + 55, y + 9, ImgHelp[6]);
			if(fig >= 100) 		CopyImage(x, y, ImgGraphFig[fig / 100]);
			if(fig >= 10) 		CopyImage(x + 16, y, ImgGraphFig[fig / 10 % 10]);
			CopyImage(x + 32, y, ImgGraphFig[fig % 10]);
		}
	}
	
	/**
	 * Draws the current tab's sub-screen from the DataManager state, then the calendar pop-up if
	 * it is open. Each tab redraws a full background first, so nothing from an earlier frame
	 * survives in the back buffer.
	 */
	void DrawMenuScreen() {
		menu0 = mm.menu0;
		menu1 = mm.menu1;
		CopyImage(0, MENU1_Y, ImgMenu[menu0]);
		
		// The daily tab shares the date header across all four sub-screens. The three weight
		// sub-screens show the four-digit entry, and the note sub-screen shows only its saved
		// marker, since the text lives in the EditText.
		if(menu0 == 0) {		// 일일 기록
			if(menu1 < NOTE) {		// 입력 메뉴
				CopyImage(0, 0, ImgBack[0]);
				if(SetData.unit == UNIT_US) {
					CopyImage(405, 212, ImgHelp[9]);
				}
			} else {			// 노트 메뉴
				CopyImage(0, 0, ImgTitle[0]);
			}
			DrawYearFig(42, 28, ViewCal.year);
			if(IsToday(ViewCal.year, ViewCal.month, ViewCal.day)) {
				DrawTodayMonthFig(460, 24, ViewCal.month);
				DrawTodayDayFig(547, 24, ViewCal.day);
				CopyImage(533, 64, ImgMenu[14]);	// 오늘
			} else {
				DrawMonthFig(460, 24, ViewCal.month);
				DrawDayFig(547, 24, ViewCal.day);
			}
			if(menu1 < NOTE) {
				int i, x1;
				for(i=0; i<4; i++) {
					// The digit under the cursor is skipped on odd frames to blink, unless the
					// entry is saved, in which case all four stay lit.
					if(i != ViewCal.cursor || e_Frame % 2 == 0 || ViewCal.saved) {
						x1 = i * 90 + 128;
						// The fourth digit is the tenths place, pushed 48 px further right to
						// leave room for the decimal point. Digit 3 lands at 3 × 90 + 128 + 48 =
						// 446.
						if(i == 3) x1 += 48;
						CopyImage(x1, 322, ImgWeightFig[ViewCal.digit[i]]);
					}
				}
				if(ViewCal.saved) CopyImage(427, 537, ImgMenu[5]);	
				CopyImage(51, 352, ImgCursor[menu1]);
			} else {
				if(ViewCal.noteSaved) CopyImage(479, 820, ImgLogo[0]);
			}	// if(menu1 < NOTE)
		} else if(menu0 == 1) {	// 기록 보기
			int year=0, month=0, day=0;
			int iW=0, fW=0;
			if(menu1 == 0) {
				year = ViewToday.year;
				month = ViewToday.month;
				day = ViewToday.day;
			} else if(menu1 == 1) {
				year = View1Day.year;
				month = View1Day.month;
				day = View1Day.day;
			} else if(menu1 == 2) {
				year = View1Week.year;
				month = View1Week.month;
				day = View1Week.day;
			} else if(menu1 == 3) {
				year = View1Month.year;
				month = View1Month.month;
				day = View1Month.day;
			} else if(menu1 == 4) {
				year = ViewAll.year;
				month = ViewAll.month;
				day = ViewAll.day;
			}
			// CalWeight averages whichever of the three slots were recorded that day, returning
			// the whole part for 0 and the tenths digit for 1.
			iW = CalWeight(year, month, day, 0);
			fW = CalWeight(year, month, day, 1);
			CopyImage(0, 0, ImgBack[1]);
			if(SetData.unit == UNIT_US) CopyImage(530, 534, ImgHelp[10]);	// pound
			// When there is no weight, only the no-record image is drawn and the BMI, target and
			// change figures are all skipped.
			if(iW <= 0 && fW <= 0) CopyImage(28, 134, ImgMenu[6]);	// 기록된 체중이 없습니다.
			else {
				int cmHeight10, iKgW, fKgW, bmi10, bmi0, bmi1;
				// BMI is always computed in metric: US heights go through CalFtToCm10 and pounds
				// through CalLbToKg, while metric height is scaled to tenths of a centimetre to
				// match.
				if(SetData.unit == UNIT_US) {
					cmHeight10 = CalFtToCm10(SetData.height);
					iKgW = CalLbToKg(iW, fW, 0);
					fKgW = CalLbToKg(iW, fW, 1);
				} else {
					cmHeight10 = SetData.height * 10;
					iKgW = iW;
					fKgW = fW;
				}
				if(cmHeight10 == 0) 	CopyImage(79, 220, ImgBmiFig[10]);
				else {
					// Weight in tenths of a kilogram × 10^6 ÷ (height in tenths of a cm)² gives
					// BMI × 10. For example, 70.0 kg at 175 cm is 700 × 10^6 ÷ 1750² = 228, shown
					// as 22.8. The long literals keep the product from overflowing int.
					bmi10 = (int)((iKgW * 10 + fKgW) * 1000L * 10L * 100L / (cmHeight10 * cmHeight10));
					bmi0 = bmi10 / 10;
					bmi1 = bmi10 % 10;
					if(bmi0 < 100) {
						CopyImage(313, 253, ImgBmiFig[bmi0 / 10]);
						CopyImage(372, 253, ImgBmiFig[bmi0 % 10]);
						CopyImage(455, 253, ImgBmiFig[bmi1]);
						int bmi;
						// The five result images split at 18.5, 23.0, 25.0 and 30.0. A BMI of 100
						// or more, or a height of 0, shows the ImgBmiFig[10] image in place of
						// digits.
						if(bmi10 < 185) 			bmi = 0;
						else if(bmi10 < 230) 		bmi = 1;
						else if(bmi10 < 250) 		bmi = 2;
						else if(bmi10 < 300) 		bmi = 3;
						else 						bmi = 4;
						CopyImage(84, 325, ImgMenuItem[bmi]);
					} else {
						CopyImage(79, 220, ImgBmiFig[10]);
					}
				}
				// The day's weight always takes three whole-number places, so 68.5 shows as 068.5.
				// A target weight of 0 means none is set.
				DrawWeightFig(384, 674, iW, fW);
				if(SetData.weight == 0) {
					CopyImage(409, 515, ImgWFig[10]);	// 없음
				} else {
					DrawWeightFig(384, 533, SetData.weight, 0);
				}
				int iw1, fw1;
				int yBuf[] = new int[]{year};
				int mBuf[] = new int[]{month};
				int dBuf[] = new int[]{day};
				// Each comparison steps back from the shown date with NextDate (one day, seven
				// days, one month), averages that day's slots and prints the signed difference. A
				// past day with no record shows the none image.
				NextDate(yBuf, mBuf, dBuf, DATE_DAY, -1);
				iw1 = CalWeight(yBuf[0], mBuf[0], dBuf[0], 0);
				fw1 = CalWeight(yBuf[0], mBuf[0], dBuf[0], 1);
				int signBuf[] = new int[1];
				int iwBuf[] = new int[1];
				int fwBuf[] = new int[1];
				CalWeightChange(iw1, fw1, iW, fW, signBuf, iwBuf, fwBuf);
				if(iw1 <= 0 && fw1 <= 0) CopyImage(436, 770, ImgW1Fig[10]);	// 없음
				else DrawW1Fig(430, 770, signBuf[0], iwBuf[0], fwBuf[0]);
				yBuf[0] = year; mBuf[0] = month; dBuf[0] = day;
				NextDate(yBuf, mBuf, dBuf, DATE_DAY, -7);
				iw1 = CalWeight(yBuf[0], mBuf[0], dBuf[0], 0);
				fw1 = CalWeight(yBuf[0], mBuf[0], dBuf[0], 1);
				CalWeightChange(iw1, fw1, iW, fW, signBuf, iwBuf, fwBuf);
				if(iw1 <= 0 && fw1 <= 0) CopyImage(436, 825, ImgW1Fig[10]);	// 없음
				else DrawW1Fig(430, 825, signBuf[0], iwBuf[0], fwBuf[0]);
				yBuf[0] = year; mBuf[0] = month; dBuf[0] = day;
				NextDate(yBuf, mBuf, dBuf, DATE_MONTH, -1);
				iw1 = CalWeight(yBuf[0], mBuf[0], dBuf[0], 0);
				fw1 = CalWeight(yBuf[0], mBuf[0], dBuf[0], 1);
				CalWeightChange(iw1, fw1, iW, fW, signBuf, iwBuf, fwBuf);
				if(iw1 <= 0 && fw1 <= 0) CopyImage(436, 880, ImgW1Fig[10]);	// 없음
				else DrawW1Fig(430, 880, signBuf[0], iwBuf[0], fwBuf[0]);
			}
			DrawYearFig(42, 28, year);
			if(IsToday(year, month, day)) {
				DrawTodayMonthFig(460, 24, month);
				DrawTodayDayFig(547, 24, day);
				CopyImage(533, 64, ImgMenu[14]);	// 오늘
			} else {
				DrawMonthFig(460, 24, month);
				DrawDayFig(547, 24, day);
			}
			if(menu1 == 4) CopyImage(181, 23, ImgMenu[7]);
		} else if(menu0 == 2) {	// 기록 리스트
			if(menu1 == 0) {	// 달간 기록 리스트
				CopyImage(0, 0, ImgBack[17]);
				if(SetData.unit == UNIT_US) {
					CopyImage(226, 190, ImgHelp[11]);	// LB
					CopyImage(426, 190, ImgHelp[11]);
					CopyImage(626, 190, ImgHelp[12]);
				}
				int list[] = new int[31];
				int i, x, y;
				// Days 29 to 31 are read even when the month is shorter. The year arrays have 32
				// day slots, so those days simply read whatever is stored there.
				for(i=0; i<31; i++) {
					list[i] = (CalWeight(ListDay.year, ListDay.month, i+1, 0) * 10) + CalWeight(ListDay.year, ListDay.month, i+1, 1);
					if(list[i] < 0) list[i] = 0;
				}
				x = 149;
				y = 193;
				// Three columns of 68 px rows: days 1 to 10, 11 to 20 and 21 to 31, restarting at
				// y 193 after index 9 and index 19.
				for(i=0; i<31; i++) {
					DrawListWeightFig(x, y, list[i]);
					y += 68;
					if(i == 9 || i == 19) {
						x += 200;
						y = 193;
					}
				}
				DrawYearFig(42, 28, ListDay.year);
				// Language indexes 9 and up draw the month number 27 px further right than the
				// others.
				if(SetData.lang < 9) {
					if(IsThisMonth(ListDay.year, ListDay.month)) DrawTodayMonthFig(453, 24, ListDay.month);
					else DrawMonthFig(453, 24, ListDay.month);
				} else {
					if(IsThisMonth(ListDay.year, ListDay.month)) DrawTodayMonthFig(480, 24, ListDay.month);
					else DrawMonthFig(480, 24, ListDay.month);
				}
				CopyImage(478, 18, ImgMonthName[ListDay.month - 1]);
			} else if(menu1 == 1) {	// 주간 기록 리스트
				CopyImage(0, 0, ImgBack[ListWeek.half + 18]);
				if(SetData.unit == UNIT_US) {
					CopyImage(283, 163, ImgHelp[13]); CopyImage(618, 163, ImgHelp[13]); // LB
				}
				int list[] = new int[24];
				int i, j, k, x, y;
				k = 0;
				// half 0 covers months 1 to 6 and half 1 months 7 to 12. Each month gives four
				// week averages from CalWeekWeight, so k runs through 24 entries.
				for(i=ListWeek.half * 6 + 1; i<=ListWeek.half * 6 + 6; i++) {
					for(j=0; j<4; j++) {
						list[k] = (CalWeekWeight(ListWeek.year, i, j, 0) * 10) + CalWeekWeight(ListWeek.year, i, j, 1);
						k++;
					}
				}
				x = 206;
				y = 166;
				// Two columns of 12 (entries 0 to 11, then 12 to 23). An extra 36 px gap after
				// every fourth row separates months inside a column.
				for(i=0; i<24; i++) {
					DrawListWeightFig(x, y, list[i]);
					y += 61;
					if(i == 3 || i == 7 || i == 15 || i == 19) y += 36;
					if(i == 11) {
						x += 335;
						y = 166;
					}
				}
				DrawYearFig(42, 28, ListWeek.year);
				if(IsThisHalf(ListWeek.year, ListWeek.half)) CopyImage(445, 18, ImgBack[ListWeek.half + 14]);
			} else if(menu1 == 2) {	// 월간 기록 리스트
				CopyImage(0, 0, ImgBack[20]);
				if(SetData.unit == UNIT_US) {
					CopyImage(299, 192, ImgHelp[14]); CopyImage(646, 192, ImgHelp[14]);
				}
				int list[] = new int[12];
				int i, x, y;
				for(i=0; i<12; i++) {
					list[i] = (CalMonthWeight(ListMonth.year, i+1, 0) * 10) + CalMonthWeight(ListMonth.year, i+1, 1);
				}
				x = 222;
				y = 195;
				// Two columns of six months, 136 px apart, switching column after index 5 (June).
				for(i=0; i<12; i++) {
					DrawListWeightFig(x, y, list[i]);
					y += 136;
					if(i == 5) {
						x += 347;
						y = 195;
					}
				}
				DrawYearFig(42, 28, ListMonth.year);
				// The year highlight is drawn only while the year shown is the current one.
				if(ListMonth.year == CalDate(0)) CopyImage(445, 18, ImgBack[16]);
			}
		} else if(menu0 == 3) {	// 그래프 보기
			if(menu1 == 0) {	// 주간 그래프
				CopyImage(0, 0, ImgBack[21]);
				// The strip along the bottom shows which of the four week positions (0 to 3) is
				// selected.
				CopyImage(0, 948, ImgBack[GraphMorning.week + 22]);
				DrawYearFig(42, 28, GraphMorning.year);
				if(IsThisWeek(GraphMorning.year, GraphMorning.month, GraphMorning.week)) {
					DrawTodayMonthFig(453, 24, GraphMorning.month);
					CopyImage(524, 18, ImgBack[GraphMorning.week + 26]);
				} else {
					DrawMonthFig(453, 24, GraphMorning.month);
					CopyImage(524, 18, ImgBack[GraphMorning.week + 30]);
				}
			} else if(menu1 == 1) {	// 일간 그래프
				CopyImage(0, 0, ImgBack[2]);
				DrawYearFig(42, 28, GraphDay.year);
				if(SetData.lang < 9) {
					if(IsThisMonth(GraphDay.year, GraphDay.month)) DrawTodayMonthFig(453, 24, GraphDay.month);
					else DrawMonthFig(453, 24, GraphDay.month);
				} else {
					if(IsThisMonth(GraphDay.year, GraphDay.month)) DrawTodayMonthFig(480, 24, GraphDay.month);
					else DrawMonthFig(480, 24, GraphDay.month);
				}
				CopyImage(478, 18, ImgMonthName[GraphDay.month - 1]);
			} else if(menu1 == 2) {	// 주간 그래프
				CopyImage(0, 0, ImgBack[GraphWeek.half + 3]);
				DrawYearFig(42, 28, GraphWeek.year);
				if(IsThisHalf(GraphWeek.year, GraphWeek.half)) CopyImage(445, 18, ImgBack[GraphWeek.half + 14]);
			} else if(menu1 == 3) {	// 월간 그래프
				CopyImage(0, 0, ImgBack[5]);
				DrawYearFig(42, 28, GraphMonth.year);
				if(GraphMonth.year == CalDate(0)) CopyImage(445, 18, ImgBack[16]);
			}
			
			// The unit picks the whole plotting routine, since the scales, band and images differ
			// between pounds and the other unit.
			if(SetData.unit == UNIT_US) {
				CopyImage(15, 905, ImgHelp[15]);
				DrawGraphUS();
			} else DrawGraph();
			CopyImage(614, 118, ImgTitle[1]);
		} else if(menu0 == 4) {	// 설정
			CopyImage(0, 0, ImgBack[6]);
			int i;
			// 성별
			if(ViewSet.sex) CopyImage(297, 323, ImgMenu[8]);
			else CopyImage(484, 323, ImgMenu[8]);
			// 신장
			for(i=0; i<3; i++) CopyImage(i * 52 + 317, 421, ImgPassFig[ViewSet.hDigit[i]]);
			// 목표
			for(i=0; i<3; i++) CopyImage(i * 52 + 317, 518, ImgPassFig[ViewSet.wDigit[i]]);
			// 비밀번호
			for(i=0; i<4; i++) CopyImage(i * 52 + 317, 615, ImgPassFig[ViewSet.passwordDigit[i]]);
			// 비밀번호 가림
			for(i=0; i<4; i++) {
				// Password digits stay covered by ImgMenu[9] until that place is retyped, which
				// clears its passwordType flag.
				if(ViewSet.passwordType[i]) CopyImage(i * 52 + 317, 615, ImgMenu[9]);
			}
			// 비밀번호 설정
			if(ViewSet.passwordOn) CopyImage(192, 640, ImgMenu[10]);
			else CopyImage(300, 603, ImgMenu[11]);
			// Saved settings show the saved image. While editing, the keypad strip replaces the
			// tab bar and a blinking box marks the cursor in the field chosen by ViewSet.set (0
			// height, 1 target, 2 password).
			if(ViewSet.saved) CopyImage(472, 830, ImgMenu[12]);
			else {
				CopyImage(0, MENU1_Y, ImgClick[33]);
				int x1=0, y1=0, w=0;
				if(ViewSet.set == 0) {
					x1 = 317;
					y1 = 421;
					w = 52;
				} else if(ViewSet.set == 1) {
					x1 = 317;
					y1 = 518;
					w = 52;
				} else if(ViewSet.set == 2) {
					x1 = 317;
					y1 = 615;
					w = 52;
				}
				if(e_Frame % 2 != 0) CopyImage(ViewSet.cursor * w + x1, y1, ImgMenu[13]);
			}
			// UNIT
			if(ViewSet.unit == UNIT_US) {
				CopyImage(297, 224, ImgMenu[8]);
				CopyImage(298, 391, ImgHelp[16]);
			} else {
				CopyImage(484, 224, ImgMenu[8]);
			}
			// LANG
			CopyImage(317, 126, ImgLang[ViewSet.lang]);
			if(ViewSet.langPop) CopyImage(311, 187, ImgLang[12]);
			// BACKUP
			if(ViewSet.backupPop) CopyImage(72, 111, ImgBack[36]);
		}	// if(menu0 == 0)
		// Drawn last so the calendar sits on top of whichever tab is showing.
		if(MyCalendar.open) MyCalendar_Draw();
	}
	
	
	/**
	 * The reference band is (cm − 100) × 0.9 for SetData.sex true, or × 0.85 otherwise, widened
	 * ±10% with integer tenths, then both ends are turned into pounds. Example: 177 cm gives
	 * (177.5 − 100) × 0.9 = 69.75, truncated to 69, then a band of 63..75 kg, which is 138..165
	 * lb. Under 100 cm both ends are 0, which tells the band loops to draw nothing.
	 */
	void DrawGraphUS() {
		int bandLow, bandHigh;
		int cmHeight = CalFtToCm(SetData.height);
		if(cmHeight < 100) {
			bandLow = 0;
			bandHigh = 0;
		} else {
			if(SetData.sex) {
				bandLow = (int)(((cmHeight + 0.5) - 100) * 0.9);
			} else {
				bandLow = (int)(((cmHeight + 0.5) - 100) * 0.85);
			}
			bandHigh = bandLow + (bandLow / 10);
			bandLow -= (bandLow / 10);
			bandLow = (int)(bandLow / 0.453592);
			bandHigh = (int)(bandHigh / 0.453592);
		}
		
		// The US morning graph spans 12 lb over 13 labelled rows, 60 px per pound and 6 px per
		// tenth, with y growing downward from the baseline.
		if(menu1 == 0) {
			int[] graph = new int[30];
			int[] graph_f = new int[30];
			int i, j, k, x1, y1, x2, y2, vLast, avr;
			int w;
			
			k = 0;
			// Days week × 7 + 1 to week × 7 + 10 give ten days × three slots = 30 points. For week
			// 3 that runs up to day 31.
			for(i=GraphMorning.week * 7 + 1; i<=GraphMorning.week * 7 + 10; i++) {
				graph[k] = CalMorningWeight(GraphMorning.year, GraphMorning.month, i, 0);
				graph_f[k] = CalMorningWeight(GraphMorning.year, GraphMorning.month, i, 1);
				k++;
				graph[k] = CalNoonWeight(GraphMorning.year, GraphMorning.month, i, 0);
				graph_f[k] = CalNoonWeight(GraphMorning.year, GraphMorning.month, i, 1);
				k++;
				graph[k] = CalEveningWeight(GraphMorning.year, GraphMorning.month, i, 0);
				graph_f[k] = CalEveningWeight(GraphMorning.year, GraphMorning.month, i, 1);
				k++;
			}
			// Scale centre fallback: the average of recorded points, else the target weight, else
			// the middle of the reference band. vLast follows the same choice, so it is never left
			// at 0 while avr is non-zero.
			vLast = CalArrayLastVal(graph, 30);
			avr = CalArrayAvr(graph, 30);
			if(avr == 0) {
				avr = SetData.weight;
				vLast = avr;
			}
			if(avr == 0) {
				avr = (bandLow + bandHigh) / 2;
				vLast = avr;
			}
			// The window starts centred on avr and then shifts so vLast stays inside. For example,
			// avr 150 with vLast 163 first gives 144..156, and since 163 > 155 it becomes
			// 152..164. It is finally clamped to 0..900 while keeping its width.
			GraphMorning.min = avr - 6;
			GraphMorning.max = GraphMorning.min + 12;
			if(vLast < GraphMorning.min) {
				GraphMorning.min = vLast;
				GraphMorning.max = GraphMorning.min + 12;
			}
			if(vLast > GraphMorning.max - 1) {
				GraphMorning.max = vLast + 1;
				GraphMorning.min = GraphMorning.max - 12;
			}
			if(GraphMorning.min < 0) {
				GraphMorning.min = 0;
				GraphMorning.max = GraphMorning.min + 12;
			}
			if(GraphMorning.max > 900) {
				GraphMorning.max = 900;
				GraphMorning.min = GraphMorning.max - 12;
			}
			// Labels climb 60 px per row from y 841, one per pound from min to max.
			for(i=0; i<13; i++)
				DrawGraphFig4(13, 841 - (i * 60), GraphMorning.min + i);
			
			// Stamps one band image per whole pound of the reference band that falls inside the
			// window. Both ends 0 means no band.
			for(w=bandLow; w<=bandHigh; w++) {
				if(bandLow == 0 && bandHigh == 0) break;
				if(w >= GraphMorning.min && w <= GraphMorning.max) {
					CopyImage(68, 821 - (((w - GraphMorning.min) * 60)), ImgBack[35]);
				}
			}
			// The target line is drawn only when a target is set and falls within the visible
			// range.
			if(SetData.weight > 0) {
				if(SetData.weight >= GraphMorning.min && SetData.weight <= GraphMorning.max)
					CopyImage(68, 848 - ((SetData.weight - GraphMorning.min) * 60), ImgHelp[3]);
			}
			
			// Visible points are packed to the front of graph2. A zero x marks the end, which is
			// safe because every real x is at least 89.
			int[][] graph2 = new int[30][2];
			for(i=0; i<30; i++) {
				for(j=0; j<2; j++) graph2[i][j] = 0;
			}
			j = 0;
			for(i=0; i<30; i++) {
				if(graph[i] <= 0 && graph_f[i] <= 0) continue;
				if(graph[i] < GraphMorning.min || graph[i] > GraphMorning.max) continue;
				// A point equal to max with a non-zero tenths digit would plot above the top row,
				// so it is dropped with the out-of-range ones.
				if(graph[i] == GraphMorning.max && graph_f[i] > 0) continue;
				graph2[j][0] = i * 20 + 89;
				graph2[j][1] = 851 - ((graph[i] - GraphMorning.min) * 60) - (graph_f[i] * 6);
				j++;
			}
			
			// Joins consecutive packed points. When the list ends, a marker is drawn on the last
			// point and on the first. With a single point both markers land on it, and with none
			// nothing is drawn.
			for(i=0; i<29; i++) {
				x1 = graph2[i][0];
				y1 = graph2[i][1];
				x2 = graph2[i+1][0];
				y2 = graph2[i+1][1];
				if(x1 == 0) break;
				if(x2 == 0) {
					CopyImage(x1 - 12, y1 - 12, ImgHelp[0]);
					CopyImage(graph2[0][0] - 12, graph2[0][1] - 12, ImgHelp[0]);
					break;
				}
				DrawLine(x1, y1, x2, y2);
				if(i == 28) {
					CopyImage(x2 - 12, y2 - 12, ImgHelp[0]);
					CopyImage(graph2[0][0] - 12, graph2[0][1] - 12, ImgHelp[0]);
				}
			}
		} else if(menu1 == 1) {
			// Monthly graph of daily averages: 31 points 20 px apart from x 106, on a 25 lb window
			// at 30 px per pound.
			int[] graph = new int[31];
			int[] graph_f = new int[31];
			int i, j, x1, y1, x2, y2, vLast, avr;
			int w;
			
			for(i=0; i<31; i++) {
				graph[i] = CalWeight(GraphDay.year, GraphDay.month, i+1, 0);
				graph_f[i] = CalWeight(GraphDay.year, GraphDay.month, i+1, 1);
				if(graph[i] < 0) graph[i] = 0;
				if(graph_f[i] < 0) graph_f[i] = 0;
			}
			vLast = CalArrayLastVal(graph, 31);
			avr = CalArrayAvr(graph, 31);
			if(avr == 0) {
				avr = SetData.weight;
				vLast = avr;
			}
			if(avr == 0) {
				avr = (bandLow + bandHigh) / 2;
				vLast = avr;
			}
			// Same window logic as the morning graph, but 25 wide and starting 12 below the
			// average.
			GraphDay.min = avr - 12;
			GraphDay.max = GraphDay.min + 25;
			if(vLast < GraphDay.min) {
				GraphDay.min = vLast;
				GraphDay.max = GraphDay.min + 25;
			}
			if(vLast > GraphDay.max - 1) {
				GraphDay.max = vLast + 1;
				GraphDay.min = GraphDay.max - 25;
			}
			if(GraphDay.min < 0) {
				GraphDay.min = 0;
				GraphDay.max = GraphDay.min + 25;
			}
			if(GraphDay.max > 900) {
				GraphDay.max = 900;
				GraphDay.min = GraphDay.max - 25;
			}
			for(i=0; i<26; i++)
				DrawGraphFig(13, 866 - (i * 30), GraphDay.min + i);
			
			for(w=bandLow; w<=bandHigh; w++) {
				if(bandLow == 0 && bandHigh == 0) break;
				if(w >= GraphDay.min && w <= GraphDay.max) {
					CopyImage(68, 861 - (((w - GraphDay.min) * 30)), ImgHelp[4]);
				}
			}
			if(SetData.weight > 0) {
				if(SetData.weight >= GraphDay.min && SetData.weight <= GraphDay.max)
					CopyImage(68, 873 - ((SetData.weight - GraphDay.min) * 30), ImgHelp[3]);
			}
			
			int[][] graph2 = new int[31][2];
			for(i=0; i<31; i++) {
				for(j=0; j<2; j++) graph2[i][j] = 0;
			}
			j = 0;
			for(i=0; i<31; i++) {
				if(graph[i] <= 0 && graph_f[i] <= 0) continue;
				if(graph[i] < GraphDay.min || graph[i] > GraphDay.max) continue;
				if(graph[i] == GraphDay.max && graph_f[i] > 0) continue;
				graph2[j][0] = i * 20 + 106;
				graph2[j][1] = 876 - ((graph[i] - GraphDay.min) * 30) - (graph_f[i] * 3);
				j++;
			}
			
			for(i=0; i<30; i++) {
				x1 = graph2[i][0];
				y1 = graph2[i][1];
				x2 = graph2[i+1][0];
				y2 = graph2[i+1][1];
				if(x1 == 0) break;
				if(x2 == 0) {
					CopyImage(x1 - 12, y1 - 12, ImgHelp[0]);
					CopyImage(graph2[0][0] - 12, graph2[0][1] - 12, ImgHelp[0]);
					break;
				}
				DrawLine(x1, y1, x2, y2);
				if(i == 29) {
					CopyImage(x2 - 12, y2 - 12, ImgHelp[0]);
					CopyImage(graph2[0][0] - 12, graph2[0][1] - 12, ImgHelp[0]);
				}
			}	
		} else if(menu1 == 2) {
			// Half-year graph of week averages: whole pounds only, 24 points 26 px apart, on a 50
			// lb window at 15 px per pound.
			int[] graph = new int[24];
			int i, j, k, x1, y1, x2, y2, vLast, avr;
			int w;
			
			k = 0;
			for(i=GraphWeek.half * 6 + 1; i<=GraphWeek.half * 6 + 6; i++) {
				for(j=0; j<4; j++) {
					graph[k] = CalWeekWeight(GraphWeek.year, i, j, 0);
					k++;
				}
			}
			vLast = CalArrayLastVal(graph, 24);
			avr = CalArrayAvr(graph, 24);
			if(avr == 0) {
				avr = SetData.weight;
				vLast = avr;
			}
			if(avr == 0) {
				avr = (bandLow + bandHigh) / 2;
				vLast = avr;
			}
			// Unlike the daily graphs, the top test uses max itself, so a vLast equal to max is
			// kept without shifting.
			GraphWeek.min = avr - 25;
			GraphWeek.max = GraphWeek.min + 50;
			if(vLast < GraphWeek.min) {
				GraphWeek.min = vLast;
				GraphWeek.max = GraphWeek.min + 50;
			}
			if(vLast > GraphWeek.max) {
				GraphWeek.max = vLast;
				GraphWeek.min = GraphWeek.max - 50;
			}
			if(GraphWeek.min < 0) {
				GraphWeek.min = 0;
				GraphWeek.max = GraphWeek.min + 50;
			}
			if(GraphWeek.max > 900) {
				GraphWeek.max = 900;
				GraphWeek.min = GraphWeek.max - 50;
			}
			for(i=0; i<51; i++)
				DrawGraphFig2(13, 869 - (i * 15), GraphWeek.min + i);
			
			for(w=bandLow; w<=bandHigh; w++) {
				if(bandLow == 0 && bandHigh == 0) break;
				if(w >= GraphWeek.min && w <= GraphWeek.max) {
					CopyImage(68, 871 - ((w - GraphWeek.min) * 15), ImgHelp[1]);
				}
			}
			if(SetData.weight > 0) {
				if(SetData.weight >= GraphWeek.min && SetData.weight <= GraphWeek.max)
					CopyImage(68, 876 - ((SetData.weight - GraphWeek.min) * 15), ImgHelp[3]);
			}
			
			int[][] graph2 = new int[24][2];
			for(i=0; i<24; i++) {
				for(j=0; j<2; j++) graph2[i][j] = 0;
			}
			j = 0;
			for(i=0; i<24; i++) {
				if(graph[i] <= 0) continue;
				if(graph[i] < GraphWeek.min || graph[i] > GraphWeek.max) continue;
				graph2[j][0] = i * 26 + 108;
				graph2[j][1] = 879 - ((graph[i] - GraphWeek.min) * 15);
				j++;
			}
			
			for(i=0; i<23; i++) {
				x1 = graph2[i][0];
				y1 = graph2[i][1];
				x2 = graph2[i+1][0];
				y2 = graph2[i+1][1];
				if(x1 == 0) break;
				if(x2 == 0) {
					CopyImage(x1 - 12, y1 - 12, ImgHelp[0]);
					CopyImage(graph2[0][0] - 12, graph2[0][1] - 12, ImgHelp[0]);
					break;
				}
				DrawLine(x1, y1, x2, y2);
				if(i == 22) {
					CopyImage(x2 - 12, y2 - 12, ImgHelp[0]);
					CopyImage(graph2[0][0] - 12, graph2[0][1] - 12, ImgHelp[0]);
				}
			}	
		} else if(menu1 == 3) {
			// Yearly graph of month averages as bars: an 80 lb window at 9 px per pound.
			int[] graph = new int[12];
			int i, k, vLast, avr;
			int w;
			
			for(i=0; i<12; i++) {
				graph[i] = CalMonthWeight(GraphMonth.year, i+1, 0);
			}
			vLast = CalArrayLastVal(graph, 12);
			avr = CalArrayAvr(graph, 12);
			if(avr == 0) {
				avr = SetData.weight;
				vLast = avr;
			}
			if(avr == 0) {
				avr = (bandLow + bandHigh) / 2;
				vLast = avr;
			}
			GraphMonth.min = avr - 40;
			GraphMonth.max = GraphMonth.min + 80;
			if(vLast < GraphMonth.min) {
				GraphMonth.min = vLast;
				GraphMonth.max = GraphMonth.min + 80;
			}
			if(vLast > GraphMonth.max) {
				GraphMonth.max = vLast;
				GraphMonth.min = GraphMonth.max - 80;
			}
			if(GraphMonth.min < 0) {
				GraphMonth.min = 0;
				GraphMonth.max = GraphMonth.min + 80;
			}
			if(GraphMonth.max > 900) {
				GraphMonth.max = 900;
				GraphMonth.min = GraphMonth.max - 80;
			}
			for(i=0; i<81; i++)
				DrawGraphFig5(13, 863 - (i * 9), GraphMonth.min + i);
			
			for(w=bandLow; w<=bandHigh; w++) {
				if(bandLow == 0 && bandHigh == 0) break;
				if(w >= GraphMonth.min && w <= GraphMonth.max) {
					CopyImage(68, 868 - ((w - GraphMonth.min) * 9), ImgHelp[8]);
				}
			}
			if(SetData.weight > 0) {
				if(SetData.weight >= GraphMonth.min && SetData.weight <= GraphMonth.max)
					CopyImage(68, 870 - ((SetData.weight - GraphMonth.min) * 9), ImgHelp[3]);
			}
			
			// Each month with an average gets a column of ImgHelp[2] stamps, one for every whole
			// pound from the window floor up to the average. A value above the window gets the
			// ImgHelp[5] cap at the top row.
			for(i=0; i<12; i++) {
				k = graph[i];
				if(k <= 0) continue;
				for(w=0; w<=k; w++) {
					if(w < GraphMonth.min || w > GraphMonth.max) continue;
					CopyImage(i * 52 + 110, 872 - ((w - GraphMonth.min) * 9), ImgHelp[2]);
				}
				if(k > GraphMonth.max) CopyImage(i * 52 + 110, 872 - ((GraphMonth.max - GraphMonth.min) * 9), ImgHelp[5]);
			}
		}
	}
	
	
	/**
	 * Metric twin of DrawGraphUS: the same four graph types and packing, with narrower windows
	 * because one unit here spans more pixels.
	 */
	void DrawGraph() {
		int bandLow, bandHigh;
		// Height is used directly in cm. For example, 175 cm for SetData.sex true gives (175 −
		// 100) × 0.9 = 67, then ±6 for a band of 61..73. Under 100 cm there is no band.
		if(SetData.height < 100) {
			bandLow = 0;
			bandHigh = 0;
		} else {
			if(SetData.sex) {
				bandLow = (int)((SetData.height - 100) * 0.9);
			} else {
				bandLow = (int)((SetData.height - 100) * 0.85);
			}
			bandHigh = bandLow + (bandLow / 10);
			bandLow -= (bandLow / 10);
		}
		
		// Morning graph over five units at 130 px per unit and 13 px per tenth, so the six label
		// rows sit 130 px apart from y 814.
		if(menu1 == 0) {
			int[] graph = new int[30];
			int[] graph_f = new int[30];
			int i, j, k, x1, y1, x2, y2, vLast, avr;
			int w;
			
			k = 0;
			for(i=GraphMorning.week * 7 + 1; i<=GraphMorning.week * 7 + 10; i++) {
				graph[k] = CalMorningWeight(GraphMorning.year, GraphMorning.month, i, 0);
				graph_f[k] = CalMorningWeight(GraphMorning.year, GraphMorning.month, i, 1);
				k++;
				graph[k] = CalNoonWeight(GraphMorning.year, GraphMorning.month, i, 0);
				graph_f[k] = CalNoonWeight(GraphMorning.year, GraphMorning.month, i, 1);
				k++;
				graph[k] = CalEveningWeight(GraphMorning.year, GraphMorning.month, i, 0);
				graph_f[k] = CalEveningWeight(GraphMorning.year, GraphMorning.month, i, 1);
				k++;
			}
			vLast = CalArrayLastVal(graph, 30);
			avr = CalArrayAvr(graph, 30);
			if(avr == 0) {
				avr = SetData.weight;
				vLast = avr;
			}
			if(avr == 0) {
				avr = (bandLow + bandHigh) / 2;
				vLast = avr;
			}
			// For example, avr 70 with vLast 74 first gives 68..73, and since 74 > 72 it shifts to
			// 70..75.
			GraphMorning.min = avr - 2;
			GraphMorning.max = GraphMorning.min + 5;
			if(vLast < GraphMorning.min) {
				GraphMorning.min = vLast;
				GraphMorning.max = GraphMorning.min + 5;
			}
			if(vLast > GraphMorning.max - 1) {
				GraphMorning.max = vLast + 1;
				GraphMorning.min = GraphMorning.max - 5;
			}
			if(GraphMorning.min < 0) {
				GraphMorning.min = 0;
				GraphMorning.max = GraphMorning.min + 5;
			}
			if(GraphMorning.max > 900) {
				GraphMorning.max = 900;
				GraphMorning.min = GraphMorning.max - 5;
			}
			for(i=0; i<6; i++)
				DrawGraphFig3(13, 814 - (i * 130), GraphMorning.min + i);
			
			for(w=bandLow; w<=bandHigh; w++) {
				if(bandLow == 0 && bandHigh == 0) break;
				if(w >= GraphMorning.min && w <= GraphMorning.max) {
					CopyImage(68, 759 - ((w - GraphMorning.min) * 130), ImgBack[34]);
				}
			}
			if(SetData.weight > 0) {
				if(SetData.weight >= GraphMorning.min && SetData.weight <= GraphMorning.max)
					CopyImage(68, 821 - ((SetData.weight - GraphMorning.min) * 130), ImgHelp[3]);
			}
			
			int[][] graph2 = new int[30][2];
			for(i=0; i<30; i++) {
				for(j=0; j<2; j++) graph2[i][j] = 0;
			}
			j = 0;
			for(i=0; i<30; i++) {
				if(graph[i] <= 0 && graph_f[i] <= 0) continue;
				if(graph[i] < GraphMorning.min || graph[i] > GraphMorning.max) continue;
				if(graph[i] == GraphMorning.max && graph_f[i] > 0) continue;
				graph2[j][0] = i * 20 + 89;
				// The same packing as the US version: x is 20 px per point from 89, and y drops
				// 130 px per whole unit and 13 px per tenth.
				graph2[j][1] = 824 - ((graph[i] - GraphMorning.min) * 130) - (graph_f[i] * 13);
				j++;
			}
			
			for(i=0; i<29; i++) {
				x1 = graph2[i][0];
				y1 = graph2[i][1];
				x2 = graph2[i+1][0];
				y2 = graph2[i+1][1];
				if(x1 == 0) break;
				if(x2 == 0) {
					CopyImage(x1 - 12, y1 - 12, ImgHelp[0]);
					CopyImage(graph2[0][0] - 12, graph2[0][1] - 12, ImgHelp[0]);
					break;
				}
				DrawLine(x1, y1, x2, y2);
				if(i == 28) {
					CopyImage(x2 - 12, y2 - 12, ImgHelp[0]);
					CopyImage(graph2[0][0] - 12, graph2[0][1] - 12, ImgHelp[0]);
				}
			}
		} else if(menu1 == 1) {
			// Metric daily graph uses a 12-unit window at 60 px per unit, the same geometry as the
			// US morning graph.
			int[] graph = new int[31];
			int[] graph_f = new int[31];
			int i, j, x1, y1, x2, y2, vLast, avr;
			int w;
			
			for(i=0; i<31; i++) {
				graph[i] = CalWeight(GraphDay.year, GraphDay.month, i+1, 0);
				graph_f[i] = CalWeight(GraphDay.year, GraphDay.month, i+1, 1);
				if(graph[i] < 0) graph[i] = 0;
				if(graph_f[i] < 0) graph_f[i] = 0;
			}
			vLast = CalArrayLastVal(graph, 31);
			avr = CalArrayAvr(graph, 31);
			if(avr == 0) {
				avr = SetData.weight;
				vLast = avr;
			}
			if(avr == 0) {
				avr = (bandLow + bandHigh) / 2;
				vLast = avr;
			}
			GraphDay.min = avr - 6;
			GraphDay.max = GraphDay.min + 12;
			if(vLast < GraphDay.min) {
				GraphDay.min = vLast;
				GraphDay.max = GraphDay.min + 12;
			}
			if(vLast > GraphDay.max - 1) {
				GraphDay.max = vLast + 1;
				GraphDay.min = GraphDay.max - 12;
			}
			if(GraphDay.min < 0) {
				GraphDay.min = 0;
				GraphDay.max = GraphDay.min + 12;
			}
			if(GraphDay.max > 900) {
				GraphDay.max = 900;
				GraphDay.min = GraphDay.max - 12;
			}
			for(i=0; i<13; i++)
				DrawGraphFig4(13, 841 - (i * 60), GraphDay.min + i);
			
			for(w=bandLow; w<=bandHigh; w++) {
				if(bandLow == 0 && bandHigh == 0) break;
				if(w >= GraphDay.min && w <= GraphDay.max) {
					CopyImage(68, 821 - ((w - GraphDay.min) * 60), ImgBack[35]);
				}
			}
			if(SetData.weight > 0) {
				if(SetData.weight >= GraphDay.min && SetData.weight <= GraphDay.max)
					CopyImage(68, 848 - ((SetData.weight - GraphDay.min) * 60), ImgHelp[3]);
			}
			
			int[][] graph2 = new int[31][2];
			for(i=0; i<31; i++) {
				for(j=0; j<2; j++) graph2[i][j] = 0;
			}
			j = 0;
			for(i=0; i<31; i++) {
				if(graph[i] <= 0 && graph_f[i] <= 0) continue;
				if(graph[i] < GraphDay.min || graph[i] > GraphDay.max) continue;
				if(graph[i] == GraphDay.max && graph_f[i] > 0) continue;
				graph2[j][0] = i * 20 + 106;
				graph2[j][1] = 851 - ((graph[i] - GraphDay.min) * 60) - (graph_f[i] * 6);
				j++;
			}
			
			for(i=0; i<30; i++) {
				x1 = graph2[i][0];
				y1 = graph2[i][1];
				x2 = graph2[i+1][0];
				y2 = graph2[i+1][1];
				if(x1 == 0) break;
				if(x2 == 0) {
					CopyImage(x1 - 12, y1 - 12, ImgHelp[0]);
					CopyImage(graph2[0][0] - 12, graph2[0][1] - 12, ImgHelp[0]);
					break;
				}
				DrawLine(x1, y1, x2, y2);
				if(i == 29) {
					CopyImage(x2 - 12, y2 - 12, ImgHelp[0]);
					CopyImage(graph2[0][0] - 12, graph2[0][1] - 12, ImgHelp[0]);
				}
			}	
		} else if(menu1 == 2) {
			// Metric half-year graph uses a 25-unit window at 30 px per unit, starting 13 below
			// the average.
			int[] graph = new int[24];
			int i, j, k, x1, y1, x2, y2, vLast, avr;
			int w;
			
			k = 0;
			for(i=GraphWeek.half * 6 + 1; i<=GraphWeek.half * 6 + 6; i++) {
				for(j=0; j<4; j++) {
					graph[k] = CalWeekWeight(GraphWeek.year, i, j, 0);
					k++;
				}
			}
			vLast = CalArrayLastVal(graph, 24);
			avr = CalArrayAvr(graph, 24);
			if(avr == 0) {
				avr = SetData.weight;
				vLast = avr;
			}
			if(avr == 0) {
				avr = (bandLow + bandHigh) / 2;
				vLast = avr;
			}
			GraphWeek.min = avr - 13;
			GraphWeek.max = GraphWeek.min + 25;
			if(vLast < GraphWeek.min) {
				GraphWeek.min = vLast;
				GraphWeek.max = GraphWeek.min + 25;
			}
			if(vLast > GraphWeek.max) {
				GraphWeek.max = vLast;
				GraphWeek.min = GraphWeek.max - 25;
			}
			if(GraphWeek.min < 0) {
				GraphWeek.min = 0;
				GraphWeek.max = GraphWeek.min + 25;
			}
			if(GraphWeek.max > 900) {
				GraphWeek.max = 900;
				GraphWeek.min = GraphWeek.max - 25;
			}
			for(i=0; i<26; i++)
				DrawGraphFig(13, 866 - (i * 30), GraphWeek.min + i);
			
			for(w=bandLow; w<=bandHigh; w++) {
				if(bandLow == 0 && bandHigh == 0) break;
				if(w >= GraphWeek.min && w <= GraphWeek.max) {
					CopyImage(68, 861 - ((w - GraphWeek.min) * 30), ImgHelp[4]);
				}
			}
			if(SetData.weight > 0) {
				if(SetData.weight >= GraphWeek.min && SetData.weight <= GraphWeek.max)
					CopyImage(68, 873 - ((SetData.weight - GraphWeek.min) * 30), ImgHelp[3]);
			}
			
			int[][] graph2 = new int[24][2];
			for(i=0; i<24; i++) {
				for(j=0; j<2; j++) graph2[i][j] = 0;
			}
			j = 0;
			for(i=0; i<24; i++) {
				if(graph[i] <= 0) continue;
				if(graph[i] < GraphWeek.min || graph[i] > GraphWeek.max) continue;
				graph2[j][0] = i * 26 + 108;
				graph2[j][1] = 876 - ((graph[i] - GraphWeek.min) * 30);
				j++;
			}
			
			for(i=0; i<23; i++) {
				x1 = graph2[i][0];
				y1 = graph2[i][1];
				x2 = graph2[i+1][0];
				y2 = graph2[i+1][1];
				if(x1 == 0) break;
				if(x2 == 0) {
					CopyImage(x1 - 12, y1 - 12, ImgHelp[0]);
					CopyImage(graph2[0][0] - 12, graph2[0][1] - 12, ImgHelp[0]);
					break;
				}
				DrawLine(x1, y1, x2, y2);
				if(i == 22) {
					CopyImage(x2 - 12, y2 - 12, ImgHelp[0]);
					CopyImage(graph2[0][0] - 12, graph2[0][1] - 12, ImgHelp[0]);
				}
			}	
		} else if(menu1 == 3) {
			// Metric yearly bars use a 50-unit window at 15 px per unit.
			int[] graph = new int[12];
			int i, k, vLast, avr;
			int w;
			
			for(i=0; i<12; i++) {
				graph[i] = CalMonthWeight(GraphMonth.year, i+1, 0);
			}
			vLast = CalArrayLastVal(graph, 12);
			avr = CalArrayAvr(graph, 12);
			if(avr == 0) {
				avr = SetData.weight;
				vLast = avr;
			}
			if(avr == 0) {
				avr = (bandLow + bandHigh) / 2;
				vLast = avr;
			}
			GraphMonth.min = avr - 25;
			GraphMonth.max = GraphMonth.min + 50;
			if(vLast < GraphMonth.min) {
				GraphMonth.min = vLast;
				GraphMonth.max = GraphMonth.min + 50;
			}
			if(vLast > GraphMonth.max) {
				GraphMonth.max = vLast;
				GraphMonth.min = GraphMonth.max - 50;
			}
			if(GraphMonth.min < 0) {
				GraphMonth.min = 0;
				GraphMonth.max = GraphMonth.min + 50;
			}
			if(GraphMonth.max > 900) {
				GraphMonth.max = 900;
				GraphMonth.min = GraphMonth.max - 50;
			}
			for(i=0; i<51; i++)
				DrawGraphFig2(13, 863 - (i * 15), GraphMonth.min + i);
			
			for(w=bandLow; w<=bandHigh; w++) {
				if(bandLow == 0 && bandHigh == 0) break;
				if(w >= GraphMonth.min && w <= GraphMonth.max) {
					CopyImage(68, 865 - ((w - GraphMonth.min) * 15), ImgHelp[1]);
				}
			}
			if(SetData.weight > 0) {
				if(SetData.weight >= GraphMonth.min && SetData.weight <= GraphMonth.max)
					CopyImage(68, 870 - ((SetData.weight - GraphMonth.min) * 15), ImgHelp[3]);
			}
			
			for(i=0; i<12; i++) {
				k = graph[i];
				if(k <= 0) continue;
				for(w=0; w<=k; w++) {
					if(w < GraphMonth.min || w > GraphMonth.max) continue;
					CopyImage(i * 52 + 110, 872 - ((w - GraphMonth.min) * 15), ImgHelp[2]);
				}
				if(k > GraphMonth.max) CopyImage(i * 52 + 110, 872 - ((GraphMonth.max - GraphMonth.min) * 15), ImgHelp[5]);
			}
		}
	}
	
	/**
	 * Loads the daily tab's fields for ViewCal's date and the given sub-screen: a weight slot
	 * fills the four entry digits, and NOTE loads the note file into the text box. Any other value
	 * leaves everything as it was.
	 */
	void ReInitCal(int time){
		int iW, fW;
		if(time == MORNING) {
			iW = CalMorningWeight(ViewCal.year, ViewCal.month, ViewCal.day, 0);
			fW = CalMorningWeight(ViewCal.year, ViewCal.month, ViewCal.day, 1);
		} else if(time == NOON) {
			iW = CalNoonWeight(ViewCal.year, ViewCal.month, ViewCal.day, 0);
			fW = CalNoonWeight(ViewCal.year, ViewCal.month, ViewCal.day, 1);
		} else if(time == EVENING) {
			iW = CalEveningWeight(ViewCal.year, ViewCal.month, ViewCal.day, 0);
			fW = CalEveningWeight(ViewCal.year, ViewCal.month, ViewCal.day, 1);
		} else if(time == NOTE) {
			// An existing note opens read-only (disabled, dark grey text). A missing one opens
			// empty and editable, since ReadNoteFile clears the box either way.
			if(ReadNoteFile()) {
				ViewCal.noteSaved = true;
				SetTextViewEditable(false);
			} else {
				ViewCal.noteSaved = false;
				SetTextViewEditable(true);
			}
			return; 
		} else return;
		// With no stored value the entry is cleared and left unsaved, with the cursor on the tens
		// digit, or on the hundreds digit when the unit is UNIT_US.
		if(iW <= 0 && fW <= 0) {
			for(int i=0; i<4; i++)  ViewCal.digit[i] = 0;
			ViewCal.cursor = 1;
			if(SetData.unit == UNIT_US) ViewCal.cursor = 0;
			ViewCal.saved = false;
		} else {
			// A stored value is split into hundreds, tens, ones and tenths. For example, 68.5
			// becomes 0, 6, 8, 5. It is marked saved, so the digit keys are inactive until Clear.
			ViewCal.digit[0] = iW / 100;
			ViewCal.digit[1] = (iW / 10) % 10;
			ViewCal.digit[2] = iW % 10;
			ViewCal.digit[3] = fW;
			ViewCal.cursor = 0;
			ViewCal.saved = true;
		}
	}
	
	/**
	 * Handles a touch on the menu screens. The open calendar takes every touch; otherwise the tab
	 * bar row switches tabs, and anything else goes to the current tab's buttons. The hardware
	 * clear key arrives as negative coordinates and so falls through to the per-tab handlers.
	 */
	void MyTouchEvent(int touch_x, int touch_y) {
		if(MyCalendar.open) {
			MyCalendar_Touch(touch_x, touch_y);
		} else {
			// 상단
			if(touch_y <= MENU0_Y) {
				// The tab bar is locked while the settings tab has unsaved edits, so leaving
				// settings requires Save first.
				if(touch_y > MENU1_Y && (mm.menu0 != 4 || ViewSet.saved)) {
					// Five tabs of 144 px each. For example, x 300 gives 300 / 144 = 2, the list
					// tab.
					int sel = touch_x / 144;
					if(sel < 0) sel = 0;
					if(sel > 4) sel = 4;
					// Changing tab resets its sub-screen: daily opens the morning entry, records
					// opens the free-date view with fresh relative dates, lists open the month
					// list, graphs open the daily graph and settings reloads ViewSet.
					if(sel != mm.menu0) {
						mm.menu0 = sel;
						if(mm.menu0 == 0) {
							mm.menu1 = 0;
							ReInitCal(0);
						}
						if(mm.menu0 == 1) {		// 기록보기
							mm.menu1 = 4;
							RefreshViewDate();
						}
						if(mm.menu0 == 2) {		// 기록리스트
							mm.menu1 = 0;
						}
						if(mm.menu0 == 3) {		// 그래프
							mm.menu1 = 1;
						}
						if(mm.menu0 == 4) {		// 설정
							mm.menu1 = 0;
							ReInitSet();
						}
						// The note box is hidden on every tab change. Only cycling the daily tab
						// to NOTE shows it again.
						DisableTextView();
					} else if(mm.menu0 != 4) {
						// A tap on the selected tab steps to its next sub-screen, wrapping to the
						// first after the last. Settings has none.
						mm.menu1++;
						// The array holds the last sub-screen index per tab: 3 for daily entry, 4
						// for records, 2 for lists and 3 for graphs. Settings (tab 4) never
						// reaches this branch.
						if(mm.menu1 > new int[]{3, 4, 2, 3}[mm.menu0]) mm.menu1 = 0;
						// Only the daily tab reloads its data on a sub-screen change, because its
						// entry digits and note text belong to the selected slot.
						if(mm.menu0 == 0) {
							ReInitCal(mm.menu1);
							if(mm.menu1 == NOTE) EnableTextView();
							else DisableTextView();
						}
					}
				} else if(mm.menu0 == 0) {		// 일일 기록
					// On each content tab the hardware clear key asks before quitting, and its
					// negative coordinates can't hit any button below.
					if(hardKey == KEY_HARDWARE_CLEAR) toExitDialog(true);
					else {
						// 달력
						if(inRect(touch_x, touch_y, 203, 47, 90, 80)) {
							// The calendar hides the note box while it is open. Closing it shows
							// the box again only on the note sub-screen.
							MyCalendar_Open();
							SetClick(14);
							DisableTextView();
						}
						// I<
						if(inRect(touch_x, touch_y, 408, 47, 90, 80)) {
							// NextDate works on one-element arrays so that it can return all three
							// parts. Paging the date reloads the slot or note for the new day.
							int[] yearBuf = new int[]{ViewCal.year};
							int[] monthBuf = new int[]{ViewCal.month};
							int[] dayBuf = new int[]{ViewCal.day};
							NextDate(yearBuf, monthBuf, dayBuf, DATE_DAY, -1);
							ViewCal.year = yearBuf[0];
							ViewCal.month = monthBuf[0];
							ViewCal.day = dayBuf[0];
							ReInitCal(mm.menu1);
							SetClick(12);
						}
						// >I
						if(inRect(touch_x, touch_y, 666, 47, 90, 80)) {
							int[] yearBuf = new int[]{ViewCal.year};
							int[] monthBuf = new int[]{ViewCal.month};
							int[] dayBuf = new int[]{ViewCal.day};
							NextDate(yearBuf, monthBuf, dayBuf, DATE_DAY, 1);
							ViewCal.year = yearBuf[0];
							ViewCal.month = monthBuf[0];
							ViewCal.day = dayBuf[0];
							ReInitCal(mm.menu1);
							SetClick(13);
						}
						// In the note sub-screen Delete removes the file and reopens the box
						// empty, Edit unlocks the text, and Save writes it only when the text is
						// unsaved and not empty.
						if(mm.menu1 == NOTE) {		// 일일 기록 - 노트
							// 지우기
							if(inRect(touch_x, touch_y, 132, 885, 218, 130)) {
								context.deleteFile(NoteFileName());
								ResetTextView();
								ViewCal.noteSaved = false;
								SetTextViewEditable(true);
								SetClick(31);
							}
							// 수정
							else if(inRect(touch_x, touch_y, 360, 885, 218, 130)) {
								ViewCal.noteSaved = false;
								SetTextViewEditable(true);
								SetClick(30);
							}
							// 저장	
							else if(ViewCal.noteSaved == false && HasTextView() && inRect(touch_x, touch_y, 588, 885, 218, 130)) {	
								WriteNoteFile();
								ViewCal.noteSaved = true;
								SetTextViewEditable(false);
							}
						} else {							// 일일 기록 - 일일 3회 기록
							// 지우기
							if(inRect(touch_x, touch_y, 558, 752, 262, 142)) {
								// Clear wipes the entry and unlocks the keypad without touching
								// the stored file. Saving an all-zero entry later stores 0, which
								// every reader treats as no record.
								for(int i=0; i<4; i++) ViewCal.digit[i] = 0;
								ViewCal.cursor = 1;
								if(SetData.unit == UNIT_US) ViewCal.cursor = 0;
								ViewCal.saved = false;
								SetClick(17);
								// Returns at once so the same touch can't also reach the Save or
								// digit boxes.
								return;
							}
							// 저장
							if(ViewCal.saved == false) {
								if(inRect(touch_x, touch_y, 558, 608, 262, 142)) {
									int iWeight, fWeight;
									// Reassembles the digits. For example, 0, 6, 8, 5 gives 68 and
									// 5, and the value is stored under the slot given by mm.menu1
									// (0 to 2).
									iWeight = ViewCal.digit[0] * 100 + ViewCal.digit[1] * 10 + ViewCal.digit[2];
									fWeight = ViewCal.digit[3];
									InputWeight(ViewCal.year, ViewCal.month, ViewCal.day, iWeight, fWeight, mm.menu1);
									// Only a successful write marks the entry saved. After a
									// failed write the keypad stays active and the value stays in
									// memory.
									ViewCal.saved = WriteMyWeightToFile(mm.menu1);
								}
								// 좌
								else if(inRect(touch_x, touch_y, 624, 896, 130, 142)) {
									// Cursor moves left and wraps from the hundreds place to the
									// tenths place.
									ViewCal.cursor--;
									if(ViewCal.cursor < 0) ViewCal.cursor = 3;
									SetClick(19);
								}
								// 0
								else if(inRect(touch_x, touch_y, 492, 896, 130, 142)) {
									// Every digit key stores its value at the cursor and steps
									// right, wrapping from tenths back to hundreds.
									ViewCal.digit[ViewCal.cursor] = 0;
									ViewCal.cursor++;
									if(ViewCal.cursor > 3) ViewCal.cursor = 0;
									SetClick(20);
								}
								// 1
								else if(inRect(touch_x, touch_y, 96, 608, 130, 142)) {
									ViewCal.digit[ViewCal.cursor] = 1;
									ViewCal.cursor++;
									if(ViewCal.cursor > 3) ViewCal.cursor = 0;
									SetClick(21);
								}
								// 2
								else if(inRect(touch_x, touch_y, 228, 608, 130, 142)) {
									ViewCal.digit[ViewCal.cursor] = 2;
									ViewCal.cursor++;
									if(ViewCal.cursor > 3) ViewCal.cursor = 0;
									SetClick(22);
								}
								// 3
								else if(inRect(touch_x, touch_y, 360, 608, 130, 142)) {
									ViewCal.digit[ViewCal.cursor] = 3;
									ViewCal.cursor++;
									if(ViewCal.cursor > 3) ViewCal.cursor = 0;
									SetClick(23);
								}
								// 4
								else if(inRect(touch_x, touch_y, 96, 752, 130, 142)) {
									ViewCal.digit[ViewCal.cursor] = 4;
									ViewCal.cursor++;
									if(ViewCal.cursor > 3) ViewCal.cursor = 0;
									SetClick(24);
								}
								// 5
								else if(inRect(touch_x, touch_y, 228, 752, 130, 142)) {
									ViewCal.digit[ViewCal.cursor] = 5;
									ViewCal.cursor++;
									if(ViewCal.cursor > 3) ViewCal.cursor = 0;
									SetClick(25);
								}
								// 6
								else if(inRect(touch_x, touch_y, 360, 752, 130, 142)) {
									ViewCal.digit[ViewCal.cursor] = 6;
									ViewCal.cursor++;
									if(ViewCal.cursor > 3) ViewCal.cursor = 0;
									SetClick(26);
								}
								// 7
								else if(inRect(touch_x, touch_y, 96, 896, 130, 142)) {
									ViewCal.digit[ViewCal.cursor] = 7;
									ViewCal.cursor++;
									if(ViewCal.cursor > 3) ViewCal.cursor = 0;
									SetClick(27);
								}
								// 8
								else if(inRect(touch_x, touch_y, 228, 896, 130, 142)) {
									ViewCal.digit[ViewCal.cursor] = 8;
									ViewCal.cursor++;
									if(ViewCal.cursor > 3) ViewCal.cursor = 0;
									SetClick(28);
								}
								// 9
								else if(inRect(touch_x, touch_y, 360, 896, 130, 142)) {
									ViewCal.digit[ViewCal.cursor] = 9;
									ViewCal.cursor++;
									if(ViewCal.cursor > 3) ViewCal.cursor = 0;
									SetClick(29);
								}
							}
						}	// if(mm.menu1 == NOTE)
					}	// if(hardKey)
				} else if(mm.menu0 == 1) {	// 기록 보기
					// Records sub-screens 0 to 3 show fixed dates relative to today, so only
					// sub-screen 4 has calendar and day-paging buttons.
					if(hardKey == KEY_HARDWARE_CLEAR) toExitDialog(true);
					else if(mm.menu1 == 4) {
						// 달력
						if(inRect(touch_x, touch_y, 203, 47, 90, 80)) {
							MyCalendar_Open();
							SetClick(14);
						}
						// I<
						if(inRect(touch_x, touch_y, 408, 47, 90, 80)) {
							int[] yearBuf = new int[]{ViewAll.year};
							int[] monthBuf = new int[]{ViewAll.month};
							int[] dayBuf = new int[]{ViewAll.day};
							NextDate(yearBuf, monthBuf, dayBuf, DATE_DAY, -1);
							ViewAll.year = yearBuf[0];
							ViewAll.month = monthBuf[0];
							ViewAll.day = dayBuf[0];
							SetClick(12);
						}
						// >I
						if(inRect(touch_x, touch_y, 666, 47, 90, 80)) {
							int[] yearBuf = new int[]{ViewAll.year};
							int[] monthBuf = new int[]{ViewAll.month};
							int[] dayBuf = new int[]{ViewAll.day};
							NextDate(yearBuf, monthBuf, dayBuf, DATE_DAY, 1);
							ViewAll.year = yearBuf[0];
							ViewAll.month = monthBuf[0];
							ViewAll.day = dayBuf[0];
							SetClick(13);
						}
					}
				} else if(mm.menu0 == 2) {	// 기록 리스트
					if(hardKey == KEY_HARDWARE_CLEAR) toExitDialog(true);
					else if(mm.menu1 == 0) {
						// <
						if(inRect(touch_x, touch_y, 408, 47, 90, 80)) {
							// Month paging stays within January 2000 to December 2099, the same
							// range NextDate keeps.
							ListDay.month--;
							if(ListDay.month < 1) {
								ListDay.year--;
								ListDay.month = 12;
							}
							if(ListDay.year < 2000) {
								ListDay.year = 2000;
								ListDay.month = 1;
							}
							SetClick(12);
						}
						// >
						else if(inRect(touch_x, touch_y, 666, 47, 90, 80)) {
							ListDay.month++;
							if(ListDay.month > 12) {
								ListDay.year++;
								ListDay.month = 1;
							}
							if(ListDay.year > 2099) {
								ListDay.year = 2099;
								ListDay.month = 12;
							}
							SetClick(13);
						}
					} else if(mm.menu1 == 1) {
						// <
						if(inRect(touch_x, touch_y, 408, 47, 90, 80)) {
							// Halves toggle between 0 and 1, and stepping back from the first half
							// lands on the second half of the year before. The opposite button
							// mirrors this.
							ListWeek.half = 1 - ListWeek.half;
							if(ListWeek.half == 1) ListWeek.year--;
							if(ListWeek.year < 2000) {
								ListWeek.year = 2000;
								ListWeek.half = 0;
							}
							SetClick(12);
						}
						// >
						else if(inRect(touch_x, touch_y, 666, 47, 90, 80)) {
							ListWeek.half = 1 - ListWeek.half;
							if(ListWeek.half == 0) ListWeek.year++;
							if(ListWeek.year > 2099) {
								ListWeek.year = 2099;
								ListWeek.half = 1;
							}
							SetClick(13);
						}
					} else if(mm.menu1 == 2) {
						// <
						if(inRect(touch_x, touch_y, 408, 47, 90, 80)) {
							ListMonth.year--;
							if(ListMonth.year < 2000) ListMonth.year = 2000;	
							SetClick(12);
						}
						// >
						else if(inRect(touch_x, touch_y, 666, 47, 90, 80)) {
							ListMonth.year++;	
							if(ListMonth.year > 2099) ListMonth.year = 2099;											
							SetClick(13);
						}
					}
				} else if(mm.menu0 == 3) {	// 그래프 보기
					if(hardKey == KEY_HARDWARE_CLEAR) toExitDialog(true);
					else if(mm.menu1 == 0) {
						// <
						if(inRect(touch_x, touch_y, 408, 47, 90, 80)) {
							// Week paging moves through positions 0 to 3 of each month, crossing
							// into the neighbouring month and year at the ends.
							GraphMorning.week--;
							if(GraphMorning.week < 0) {
								GraphMorning.month--;
								GraphMorning.week = 3;
							}
							if(GraphMorning.month < 1) {
								GraphMorning.year--;
								GraphMorning.month = 12;
							}
							if(GraphMorning.year < 2000) {
								GraphMorning.year = 2000;
								GraphMorning.month = 1;
								GraphMorning.week = 0;
							}
							SetClick(12);
						}
						// >
						else if(inRect(touch_x, touch_y, 666, 47, 90, 80)) {
							GraphMorning.week++;
							if(GraphMorning.week > 3) {
								GraphMorning.month++;
								GraphMorning.week = 0;
							}
							if(GraphMorning.month > 12) {
								GraphMorning.year++;
								GraphMorning.month = 1;
							}
							if(GraphMorning.year > 2099) {
								GraphMorning.year = 2099;
								GraphMorning.month = 12;
								GraphMorning.week = 3;
							}
							SetClick(13);
						}
					} else if(mm.menu1 == 1) {
						// <
						if(inRect(touch_x, touch_y, 408, 47, 90, 80)) {
							GraphDay.month--;
							if(GraphDay.month < 1) {
								GraphDay.year--;
								GraphDay.month = 12;
							}
							if(GraphDay.year < 2000) {
								GraphDay.year = 2000;
								GraphDay.month = 1;
							}
							SetClick(12);
						}
						// >
						else if(inRect(touch_x, touch_y, 666, 47, 90, 80)) {
							GraphDay.month++;
							if(GraphDay.month > 12) {
								GraphDay.year++;
								GraphDay.month = 1;
							}
							if(GraphDay.year > 2099) {
								GraphDay.year = 2099;
								GraphDay.month = 12;
							}
							SetClick(13);
						}
					} else if(mm.menu1 == 2) {
						// <
						if(inRect(touch_x, touch_y, 408, 47, 90, 80)) {
							GraphWeek.half = 1 - GraphWeek.half;
							if(GraphWeek.half == 1) GraphWeek.year--;
							if(GraphWeek.year < 2000) {
								GraphWeek.year = 2000;
								GraphWeek.half = 0;
							}
							SetClick(12);
						}
						// >
						else if(inRect(touch_x, touch_y, 666, 47, 90, 80)) {
							GraphWeek.half = 1 - GraphWeek.half;
							if(GraphWeek.half == 0) GraphWeek.year++;
							if(GraphWeek.year > 2099) {
								GraphWeek.year = 2099;
								GraphWeek.half = 1;
							}
							SetClick(13);
						}
					} else if(mm.menu1 == 3) {
						// <
						if(inRect(touch_x, touch_y, 408, 47, 90, 80)) {
							GraphMonth.year--;
							if(GraphMonth.year < 2000) GraphMonth.year = 2000;	
							SetClick(12);
						}
						// >
						else if(inRect(touch_x, touch_y, 666, 47, 90, 80)) {
							GraphMonth.year++;	
							if(GraphMonth.year > 2099) GraphMonth.year = 2099;
							SetClick(13);
						}
					}
				} else if(mm.menu0 == 4) {	// 설정
					// While the restore pop-up is shown it takes the whole touch: the clear key or
					// any touch inside its frame closes it, and its button opens a store page
					// through a market: URI.
					if(ViewSet.backupPop) {
						if(hardKey == KEY_HARDWARE_CLEAR)
							ViewSet.backupPop = false;
						if(inRect(touch_x, touch_y, 360, 404, 580, 590))
							ViewSet.backupPop = false;
						if(inRect(touch_x, touch_y, 360, 630, 450, 70)) {
							Intent intent = new Intent("android.intent.action.VIEW");
					        intent.setData(Uri.parse("market://details?id=net.braveto.weight"));
					        context.startActivity(intent);
						}
					} else if(ViewSet.langPop) {
						// A touch inside the list picks row (y − 189) / 47, clamped to 0..11. For
						// example, y 300 picks row 2. The row flashes before ViewSet.lang changes,
						// and SetData.lang only follows on Save.
						if(inRect(touch_x, touch_y, 448, 471, 244, 564)) {
							int lang = (touch_y - 189) / 47;
							if(lang < 0) lang = 0;
							if(lang > 11) lang = 11;
							dataManager.x = 342;
							dataManager.y = lang * 47 + 191;
							// Blocks the touch thread until paint() has shown the row highlight
							// CLICK_DELAY times.
							flushCount = CLICK_DELAY;
						   	flushId = 3;
					     	try {
								while(flushCount > 0)
									Thread.sleep(MainActivity.SLEEP_TIME);
							} catch(Exception err) {
								Log.d(DEBUGTAG, "while(flushCount > 0) : Thread.sleep() error!");
							}
					     	ViewSet.lang = lang;
						}
						// Any touch closes the language list, whether or not it picked a row.
						ViewSet.langPop = false;
					} else {
						if(hardKey == KEY_HARDWARE_CLEAR) toExitDialog(true);
						// 복구
						else if(inRect(touch_x, touch_y, 139, 902, 218, 144)) {
							ViewSet.backupPop = true;
							SetClick(11);
						}
						// 편집
						else if(inRect(touch_x, touch_y, 360, 902, 218, 144)) {
							// Edit starts at the height field with the cursor on its first digit.
							// Pressing it while already editing only flashes the button.
							if(ViewSet.saved) {	
								ViewSet.set = 0;
								ViewSet.cursor = 0;
								ViewSet.saved = false;
							}
							SetClick(18);
						} else {
							if(ViewSet.saved == false) {
								// 저장
								if(inRect(touch_x, touch_y, 581, 902, 218, 144)) {
									// Sex, height, target and password are applied to SetData at
									// once. Language, unit, the file write and the saved flag wait
									// for the last frame of the save flash in flushDrawSave.
									SetData.sex = ViewSet.sex;
									SetData.height = ViewSet.hDigit[0] * 100 + ViewSet.hDigit[1] * 10 + ViewSet.hDigit[2];
									SetData.weight = ViewSet.wDigit[0] * 100 + ViewSet.wDigit[1] * 10 + ViewSet.wDigit[2];
									SetData.passwordOn = ViewSet.passwordOn;
									SetData.passwordKey = ViewSet.passwordDigit[0] * 1000 + ViewSet.passwordDigit[1] * 100 + ViewSet.passwordDigit[2] * 10 + ViewSet.passwordDigit[3];
									dataManager.x = 0;
						     		dataManager.y = 324;
						     		flushCount = SAVE_DELAY;
						     		flushId = 4;
								}
								// 성별_남자
								else if(inRect(touch_x, touch_y, 353, 350, 170, 80)) ViewSet.sex = true;
								// 성별_여자
								else if(inRect(touch_x, touch_y, 540, 350, 170, 80)) ViewSet.sex = false;
								// 설정
								else if(inRect(touch_x, touch_y, 210, 641, 150, 80)) {
									// Turning the password off while its field is selected moves
									// editing back to height, so keypad input can't land in a
									// hidden field.
									ViewSet.passwordOn = !ViewSet.passwordOn;
									if(ViewSet.passwordOn == false && ViewSet.set == 2) {
										ViewSet.set = 0;
										ViewSet.cursor = 0;
									}
								}
								// 키
								else if(inRect(touch_x, touch_y, 394, 447, 210, 80)) {
									if(ViewSet.set != 0) {
										ViewSet.set = 0;
										ViewSet.cursor = 0;
									}
								}
								// 목표
								else if(inRect(touch_x, touch_y, 394, 544, 210, 80)) {
									if(ViewSet.set != 1) {
										ViewSet.set = 1;
										ViewSet.cursor = 0;
									}
								}
								// 비밀번호
								else if(inRect(touch_x, touch_y, 416, 641, 240, 80)) {
									if(ViewSet.passwordOn && ViewSet.set != 2) {
										ViewSet.set = 2;
										ViewSet.cursor = 0;
									}
								}
								// 언어
								else if(inRect(touch_x, touch_y, 491, 147, 320, 80)) {
									// Opens the language list. Unit choice below only changes
									// ViewSet until Save.
									ViewSet.langPop = true;
									SetClick(32);
								}
								// LB
								else if(inRect(touch_x, touch_y, 353, 251, 170, 80)) ViewSet.unit = UNIT_US;
								// OT
								else if(inRect(touch_x, touch_y, 540, 251, 170, 80)) ViewSet.unit = UNIT_OT;
								else {
									// Keypad strip columns are 65 px wide: columns 0 to 9 enter
									// that digit and column 10 moves the cursor left. The wrap
									// point is 2 for the three-digit fields and 3 for the
									// four-digit password.
									if(touch_y > MENU1_Y) {
										int num = touch_x / 65;
										if(num < 0) num = 0;
										if(num > 10) num = 10;
										// 왼쪽 
										if(num == 10) {
											ViewSet.cursor--;
											if(ViewSet.cursor < 0) {
												if(ViewSet.set == 2) ViewSet.cursor = 3;
												else ViewSet.cursor = 2;
											}
										} else {
											if(ViewSet.set == 0) {
												ViewSet.hDigit[ViewSet.cursor] = num;
												ViewSet.cursor++;
												if(ViewSet.cursor > 2) ViewSet.cursor = 0;
											} else if(ViewSet.set == 1) {
												ViewSet.wDigit[ViewSet.cursor] = num;
												ViewSet.cursor++;
												if(ViewSet.cursor > 2) ViewSet.cursor = 0;
											} else if(ViewSet.set == 2) {
												ViewSet.passwordDigit[ViewSet.cursor] = num;
												// A retyped password digit is uncovered so its new
												// value is visible. Saving covers all four again.
												ViewSet.passwordType[ViewSet.cursor] = false;
												ViewSet.cursor++;
												if(ViewSet.cursor > 3) ViewSet.cursor = 0;
											}
										}
										SetClick(num);
									}
								}
							}	// if(ViewSet.saved == false)
						}	// if(inRect()...)
					}
				}	// if(menu0 == X)
			}
		}	// if(MyCalendar.open)
	}
	
	void DrawMenuItem() {
		
	}
	
	/**
	 * Draws a signed change: up to three whole digits 22 px apart, the tenths digit after a 12 px
	 * gap, and the sign image placed one place left of the first digit. Sign 1 uses ImgW1Fig[11],
	 * -1 uses ImgW1Fig[12] and 0 draws none.
	 */
	void DrawW1Fig(int x, int y, int sign, int iWeight, int fWeight) {
		int x1;
		if(iWeight >= 100) 		CopyImage(x, y, ImgW1Fig[iWeight / 100]);
		if(iWeight >= 10) 		CopyImage(x + 22, y, ImgW1Fig[iWeight / 10 % 10]);
		CopyImage(x + 44, y, ImgW1Fig[iWeight % 10]);
		CopyImage(x + 66 + 12, y, ImgW1Fig[fWeight]);
		// 부호 위치
		if(iWeight >= 100) 		x1 = x - 22;
		else if(iWeight >= 10) 	x1 = x;
		else 					x1 = x + 22;
		if(sign == 1) 			CopyImage(x1, y, ImgW1Fig[11]);
		else if(sign == -1) 	CopyImage(x1, y, ImgW1Fig[12]);
	}
	
	/**
	 * Always draws three whole-number digits, so values under 100 keep a leading zero, then the
	 * tenths digit after a 22 px gap.
	 */
	void DrawWeightFig(int x, int y, int iWeight, int fWeight) {
		CopyImage(x, y, ImgWFig[iWeight / 100]);
		CopyImage(x + 36, y, ImgWFig[iWeight / 10 % 10]);
		CopyImage(x + 72, y, ImgWFig[iWeight % 10]);
		CopyImage(x + 108 + 22, y, ImgWFig[fWeight]);
	}
	
	/**
	 * Weight comes in tenths. For example, 685 draws 6, 8 and after the point 5, and places above
	 * the first non-zero digit are left blank. Zero or less draws the none image.
	 */
	void DrawListWeightFig(int x, int y, int weight) {
		if(weight <= 0) CopyImage(x, y - 1, ImgListFig[10]);
		else {
			if(weight >= 1000) 	CopyImage(x, y, ImgListFig[weight / 1000]);
			if(weight >= 100) 	CopyImage(x + 17, y, ImgListFig[weight / 100 % 10]);
			CopyImage(x + 34, y, ImgListFig[weight / 10 % 10]);
			CopyImage(x + 51 + 7, y, ImgListFig[weight % 10]);
		}
	}
	
	/**
	 * Four-digit year, each digit 29 px to the right of the one before.
	 */
	void DrawYearFig(int x, int y, int year) {
		CopyImage(x, y, ImgYearFig[year / 1000]);
		CopyImage(x + 29, y, ImgYearFig[year / 100 % 10]);
		CopyImage(x + 58, y, ImgYearFig[year / 10 % 10]);
		CopyImage(x + 87, y, ImgYearFig[year % 10]);
	}
	
	/**
	 * Month and day headers always use two digits, so 3 shows as 03.
	 */
	void DrawMonthFig(int x, int y, int month) {
		CopyImage(x, y, ImgDayFig[month / 10]);
		CopyImage(x + 35, y, ImgDayFig[month % 10]);
	}
	
	void DrawDayFig(int x, int y, int day) {
		CopyImage(x, y, ImgDayFig[day / 10]);
		CopyImage(x + 35, y, ImgDayFig[day % 10]);
	}
	
	void DrawTodayMonthFig(int x, int y, int month) {
		CopyImage(x, y, ImgTodayFig[month / 10]);
		CopyImage(x + 35, y, ImgTodayFig[month % 10]);
	}
	
	void DrawTodayDayFig(int x, int y, int day) {
		CopyImage(x, y, ImgTodayFig[day / 10]);
		CopyImage(x + 35, y, ImgTodayFig[day % 10]);
	}
	
	/**
	 * Each CalDate call reads the clock afresh, and the comparison uses year, month and day of
	 * month.
	 */
	boolean IsToday(int year, int month, int day) {
		return (year == CalDate(0) && month == CalDate(1) && day == CalDate(2));
	}
	
	/**
	 * A week position is matched through WhatWeek, so days 22 to 31 all count as position 3.
	 */
	boolean IsThisWeek(int year, int month, int week) {
		int thisweek = WhatWeek(CalDate(2));
		return (year == CalDate(0) && month == CalDate(1) && week == thisweek);
	}
	
	boolean IsThisMonth(int year, int month) {
		return (year == CalDate(0) && month == CalDate(1));
	}
	
	/**
	 * Months 1 to 6 are half 0, the rest half 1, the same split InitView uses.
	 */
	boolean IsThisHalf(int year, int half) {
		int thishalf;
		if(CalDate(1) < 7) 	thishalf = 0;
		else 				thishalf = 1;
		return (year == CalDate(0) && half == thishalf);
	}
	
	void GoToMenu() {
		S_GameState = GAME_MENU;
	}
	
	/**
	 * Clears all four places and the cursor, so a wrong code or Cancel restarts entry from the
	 * first digit.
	 */
	void GoToLock() {
		for(int i=0; i<4; i++) lockDigit[i] = -1;
		lockCursor = 0;
		S_GameState = GAME_LOCK;
	}
	
	/**
	 * Gregorian rule: 2000 is a leap year and 2100 is not.
	 */
	boolean IsLeapYear(int year) {
		if(year % 4 != 0) return false;
		if(year % 100 == 0 && year % 400 != 0) return false;
		return true;
	}
	
	/**
	 * Both tables are indexed by month 1 to 12, with slot 0 unused.
	 */
	int LastDay(int year, int month) {
		int lastday[] = {0, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		int lastday2[] = {0, 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		if(IsLeapYear(year)) return lastday2[month];
		else return lastday[month];
	}
	
	// year/month/day 는 길이 1 배열로 받아 결과를 돌려준다
	void NextDate(int[] year, int[] month, int[] day, int date, int val) {
		// A day step carries over at most one month boundary, and a month step moves exactly one
		// month in the sign's direction and clamps the day to the new month's length. Results are
		// held within 2000-01-01 to 2099-12-31.
		int y, m, d;
		y = year[0];
		m = month[0];
		d = day[0];
		if(date == DATE_DAY) {
			d += val;
			// For example, 3 March 2023 minus 7 gives d = −4, which moves to February and adds 28,
			// giving 24 February.
			if(d <= 0) {
				m--;
				if(m < 1) {
					y--;
					m = 12;
				}
				d += LastDay(y, m);
			} else if(d > LastDay(y, m)) {
				// For example, 31 January plus 1 gives d = 32 > 31, so it becomes 1 February.
				d -= LastDay(y, m);
				m++;
				if(m > 12) {
					y++;
					m = 1;
				}
			}
		} else if(date == DATE_MONTH) {
			if(val < 0) {
				m--;
				if(m < 1) {
					y--;
					m = 12;
				}
				// For example, 31 March one month back becomes February, and the day is cut to 29
				// in a leap year or 28 otherwise.
				if(d > LastDay(y, m)) d = LastDay(y, m);
			} else if(val > 0) {
				m++;
				if(m > 12) {
					y++;
					m = 1;
				}
				if(d > LastDay(y, m)) d = LastDay(y, m);
			}
		}
		// Clamping to the ends of the range also resets month and day, so one step before 1
		// January 2000 stays on that date.
		if(y < 2000) {
			y = 2000;
			m = 1;
			d = 1;
		}
		if(y > 2099) {
			y = 2099;
			m = 12;
			d = 31;
		}
		year[0] = y;
		month[0] = m;
		day[0] = d;
	}
	
	// 0: 년, 1: 월, 2: 일
	int CalDate(int k) {
		// k is 0 for the year, 1 for the month (1 to 12, converted from Calendar's 0-based month)
		// and any other value for the day of month.
		Calendar today = Calendar.getInstance();
		if(k == 0) return today.get(Calendar.YEAR);
		else if(k == 1) return today.get(Calendar.MONTH) + 1;
		else return today.get(Calendar.DAY_OF_MONTH);
	}
	
	// 요일 (0: 일요일), 없는 날짜면 -1
	int WhatDay(int year, int month, int day) {
		// Calendar months are 0-based, hence month − 1. The first set reads the month's length, so
		// a day beyond it returns −1 and doesn't roll into the next month.
		Calendar myCalendar = Calendar.getInstance();
		myCalendar.set(year, month - 1, 1);
		if(day > myCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)) return -1;
		myCalendar.set(year, month - 1, day);
		return myCalendar.get(Calendar.DAY_OF_WEEK) - 1;
	}
	
	/**
	 * Color 1 uses the Img1CalFig digits, which MyCalendar_Draw picks for the first column.
	 * Anything else uses Img0CalFig.
	 */
	void DrawCalendarFig(int x, int y, int fig, int color) {
		if(color == 1) {
			if(fig >= 10) 	CopyImage(x, y, Img1CalFig[fig / 10]);
			CopyImage(x + 32, y, Img1CalFig[fig % 10]);
		} else {
			if(fig >= 10) 	CopyImage(x, y, Img0CalFig[fig / 10]);
			CopyImage(x + 32, y, Img0CalFig[fig % 10]);
		}
	}
	
	/**
	 * A slot counts as recorded when either its whole part or its tenths digit is positive.
	 */
	boolean ValueSaved(int year, int month, int day, int time) {
		int iW, fW;
		if(time == MORNING) {
			iW = CalMorningWeight(year, month, day, 0);
			fW = CalMorningWeight(year, month, day, 1);
		} else if(time == NOON) {
			iW = CalNoonWeight(year, month, day, 0);
			fW = CalNoonWeight(year, month, day, 1);
		} else if(time == EVENING) {
			iW = CalEveningWeight(year, month, day, 0);
			fW = CalEveningWeight(year, month, day, 1);
		} else return false;
		return (iW > 0 || fW > 0);
	}
	
	/**
	 * Fills a 6 × 7 grid. The first date goes in the column given by its weekday (0 is Sunday) and
	 * dates follow until WhatDay reports the month's end. For example, a month starting on a
	 * Wednesday puts day 1 in cell 3. Unused cells stay 0.
	 */
	void MyCalendar_Set(int year, int month) {
		int i, date;
		for(i=0; i<42; i++) MyCalendar.day[i] = 0;
		i = WhatDay(year, month, 1);
		for(date=1; i<42 && WhatDay(year, month, date) >= 0; date++, i++) MyCalendar.day[i] = date;
		MyCalendar.year = year;
		MyCalendar.month = month;
		// Pop-up origin and cell size in back-buffer pixels, shared by the drawing and the touch
		// hit test.
		MyCalendar.x = 22;
		MyCalendar.y = 120;
		MyCalendar.w = 81;
		MyCalendar.h = 61;
		MyCalendar.today_year = CalDate(0);
		MyCalendar.today_month = CalDate(1);
		MyCalendar.today_day = CalDate(2);
	}
	
	boolean MyCalendar_IsToday(int year, int month, int day) {
		return (year == MyCalendar.today_year && month == MyCalendar.today_month && day == MyCalendar.today_day);
	}
	
	void MyCalendar_Draw() {
		int i, x, y, x1, y1, w, h, date, tx, ty;
		CopyImage(MyCalendar.x, MyCalendar.y, ImgBack[10]);
		DrawYearFig(MyCalendar.x + 44, MyCalendar.y + 43, MyCalendar.year);
		DrawMonthFig(MyCalendar.x + 448, MyCalendar.y + 34, MyCalendar.month);
		// Dates are drawn from 48,151 inside the pop-up, one 81×61 cell per day, wrapping to a new
		// row after every seventh cell.
		x1 = MyCalendar.x + 48;
		y1 = MyCalendar.y + 151;
		w = MyCalendar.w;
		h = MyCalendar.h;
		x = x1;
		y = y1;
		tx = ty = 0;
		for(i=0; i<42; i++) {
			date = MyCalendar.day[i];
			if(date > 0) {
				// A marker is drawn for each recorded slot behind the date, in slot order morning,
				// noon, evening.
				if(ValueSaved(MyCalendar.year, MyCalendar.month, date, MORNING)) CopyImage(x - 8, y - 6, ImgBack[7]);	// 아침
				if(ValueSaved(MyCalendar.year, MyCalendar.month, date, NOON)) CopyImage(x - 8, y - 6, ImgBack[8]);	// 점심
				if(ValueSaved(MyCalendar.year, MyCalendar.month, date, EVENING)) CopyImage(x - 8, y - 6, ImgBack[9]);	// 저녁
				// The first column of each row is Sunday, since MyCalendar_Set places dates by
				// WhatDay, and it uses the other digit colour.
				if(i % 7 == 0) DrawCalendarFig(x, y, date, 1);	// 일요일
				else DrawCalendarFig(x, y, date, 0);
				// Only the position of today's cell is remembered, so its marker can be drawn
				// after every date and sit on top. tx stays 0 when today is not in this month.
				if(MyCalendar_IsToday(MyCalendar.year, MyCalendar.month, date)) {
					tx = x + 5;
					ty = y - 34;
				}
			}
			x += w;
			if(i % 7 == 6) {
				y += h;
				x = x1;
			}
		}
		if(tx != 0) CopyImage(tx, ty, ImgBack[11]);	// 오늘
	}
	
	/**
	 * The grid hit area starts 10 px left and above where the digits are drawn (38,142 and not
	 * 48,151), so each cell's touch box covers its digit. Empty cells ignore touches.
	 */
	void MyCalendar_Touch(int touch_x, int touch_y) {
		if(hardKey == KEY_HARDWARE_CLEAR) {
			MyCalendar_Close();
			if(mm.menu0 == 0 && mm.menu1 == NOTE) EnableTextView();
		}
		// 닫기
		else if(inRect(touch_x, touch_y, MyCalendar.x + 587, MyCalendar.y + 547, 70, 70)) {
			// Flashes the close button for CLICK_DELAY frames, blocking this thread, before
			// closing.
			dataManager.x = MyCalendar.x + 561;
			dataManager.y = MyCalendar.y + 521;
			flushCount = CLICK_DELAY;
			flushId = 2;
			try {
				while(flushCount > 0)
					Thread.sleep(MainActivity.SLEEP_TIME);
			} catch(Exception err) {
				Log.d(DEBUGTAG, "while(flushCount > 0) : Thread.sleep() error!");
			}
			MyCalendar_Close();
			if(mm.menu0 == 0 && mm.menu1 == NOTE) EnableTextView();
		}
		// 이전 달
		else if(inRect(touch_x, touch_y, MyCalendar.x + 385, MyCalendar.y + 54, 70, 70)) {
			// Month paging inside the pop-up stays within 2000 to 2099 and rebuilds the grid for
			// the new month.
			MyCalendar.month--;
			if(MyCalendar.month < 1) {
				MyCalendar.year--;
				MyCalendar.month = 12;
			}
			if(MyCalendar.year < 2000) {
				MyCalendar.year = 2000;
				MyCalendar.month = 1;
			}
			MyCalendar_Set(MyCalendar.year, MyCalendar.month);
			SetClick(15);
		}
		// 다음 달
		else if(inRect(touch_x, touch_y, MyCalendar.x + 576, MyCalendar.y + 54, 70, 70)) {
			MyCalendar.month++;
			if(MyCalendar.month > 12) {
				MyCalendar.year++;
				MyCalendar.month = 1;
			}
			if(MyCalendar.year > 2099) {
				MyCalendar.year = 2099;
				MyCalendar.month = 12;
			}
			MyCalendar_Set(MyCalendar.year, MyCalendar.month);
			SetClick(16);
		}
		// 날짜 선택
		else {
			int x1, y1, w, h, x, y, date;
			x1 = MyCalendar.x + 38;
			y1 = MyCalendar.y + 142;
			w = MyCalendar.w;
			h = MyCalendar.h;
			// For example, a touch at 200,350 with the origin at 60,262 gives column 140 / 81 = 1
			// and row 88 / 61 = 1, which is cell 8.
			if(touch_x >= x1 && touch_x <= x1 + w * 7 && touch_y >= y1 && touch_y <= y1 + h * 6) {
				x = (touch_x - x1) / w;
				if(x < 0) x = 0;
				if(x > 6) x = 6;
				y = (touch_y - y1) / h;
				if(y < 0) y = 0;
				if(y > 5) y = 5;
				date = MyCalendar.day[y * 7 + x];
				if(date != 0) {
					// The flash is drawn at the cell's touch origin, then the picked date goes to
					// the daily tab (reloading its entry or note) or to the records tab's free
					// date. On other tabs the date is only flashed.
					dataManager.x = x * w + x1;
					dataManager.y = y * h + y1;
					flushCount = CLICK_DELAY;
					flushId = 1;
					try {
						while(flushCount > 0)
							Thread.sleep(MainActivity.SLEEP_TIME);
					} catch(Exception err) {
						Log.d(DEBUGTAG, "while(flushCount > 0) : Thread.sleep() error!");
					}
					if(mm.menu0 == 0) {
						ViewCal.year = MyCalendar.year;
						ViewCal.month = MyCalendar.month;
						ViewCal.day = date;
						ReInitCal(mm.menu1);
					} else if(mm.menu0 == 1) {
						ViewAll.year = MyCalendar.year;
						ViewAll.month = MyCalendar.month;
						ViewAll.day = date;
					}
					MyCalendar_Close();
					if(mm.menu0 == 0 && mm.menu1 == NOTE) EnableTextView();
				}
			}
		}
	}
	
	/**
	 * Always opens on the current month, whatever date the tab is showing.
	 */
	void MyCalendar_Open() {
		MyCalendar_Set(CalDate(0), CalDate(1));
		MyCalendar.open = true;
	}
	
	void MyCalendar_Close() {
		MyCalendar.open = false;
	}
	
	/**
	 * Sets the four fixed records dates from today: today, yesterday, seven days back and one
	 * month back (day clamped by NextDate). It runs on each switch to the records tab, so the
	 * dates follow the clock.
	 */
	void RefreshViewDate() {
		ViewToday.year = CalDate(0);
		ViewToday.month = CalDate(1);
		ViewToday.day = CalDate(2);
		
		View1Day.year = CalDate(0);
		View1Day.month = CalDate(1);
		View1Day.day = CalDate(2);
		int[] yearBuf = new int[]{View1Day.year};
		int[] monthBuf = new int[]{View1Day.month};
		int[] dayBuf = new int[]{View1Day.day};
		NextDate(yearBuf, monthBuf, dayBuf, DATE_DAY, -1);
		View1Day.year = yearBuf[0];
		View1Day.month = monthBuf[0];
		View1Day.day = dayBuf[0];
		
		View1Week.year = CalDate(0);
		View1Week.month = CalDate(1);
		View1Week.day = CalDate(2);
		yearBuf[0] = View1Week.year;
		monthBuf[0] = View1Week.month;
		dayBuf[0] = View1Week.day;
		NextDate(yearBuf, monthBuf, dayBuf, DATE_DAY, -7);
		View1Week.year = yearBuf[0];
		View1Week.month = monthBuf[0];
		View1Week.day = dayBuf[0];
		
		View1Month.year = CalDate(0);
		View1Month.month = CalDate(1);
		View1Month.day = CalDate(2);
		yearBuf[0] = View1Month.year;
		monthBuf[0] = View1Month.month;
		dayBuf[0] = View1Month.day;
		NextDate(yearBuf, monthBuf, dayBuf, DATE_MONTH, -1);
		View1Month.year = yearBuf[0];
		View1Month.month = monthBuf[0];
		View1Month.day = dayBuf[0];
	}
	
	/**
	 * Points every screen at today and resets navigation to the morning entry. It also reloads
	 * that entry and the settings copy, which is why it runs only after the lock is passed.
	 */
	void InitView() {
		mm.menu0 = 0;
		mm.menu1 = 0;
		onClick = -1;
		ViewCal.year = CalDate(0);
		ViewCal.month = CalDate(1);
		ViewCal.day = CalDate(2);
		ReInitCal(0);
		RefreshViewDate();
		ViewAll.year = CalDate(0);
		ViewAll.month = CalDate(1);
		ViewAll.day = CalDate(2);
		ListDay.year = CalDate(0);
		ListDay.month = CalDate(1);
		ListWeek.year = CalDate(0);
		// Months 7 to 12 fall in half 1.
		if(CalDate(1) > 6) ListWeek.half = 1;
		else ListWeek.half = 0;
		ListMonth.year = CalDate(0);
		GraphMorning.year = CalDate(0);
		GraphMorning.month = CalDate(1);
		GraphMorning.week = WhatWeek(CalDate(2));
		GraphDay.year = CalDate(0);
		GraphDay.month = CalDate(1);
		GraphWeek.year = CalDate(0);
		if(CalDate(1) > 6) GraphWeek.half = 1;
		else GraphWeek.half = 0;
		GraphMonth.year = CalDate(0);
		ReInitSet();
	}
	
	/**
	 * Splits SetData into the digit arrays the settings screen edits. For example, height 175
	 * gives 1, 7, 5 and password 4821 gives 4, 8, 2, 1. It also covers all password digits and
	 * closes both pop-ups.
	 */
	void ReInitSet() {
		ViewSet.sex = SetData.sex;
		ViewSet.hDigit[0] = SetData.height / 100;
		ViewSet.hDigit[1] = SetData.height / 10 % 10;
		ViewSet.hDigit[2] = SetData.height % 10;
		ViewSet.wDigit[0] = SetData.weight / 100;
		ViewSet.wDigit[1] = SetData.weight / 10 % 10;
		ViewSet.wDigit[2] = SetData.weight % 10;
		ViewSet.passwordOn = SetData.passwordOn;
		ViewSet.passwordDigit[0] = SetData.passwordKey / 1000;
		ViewSet.passwordDigit[1] = SetData.passwordKey / 100 % 10;
		ViewSet.passwordDigit[2] = SetData.passwordKey / 10 % 10;
		ViewSet.passwordDigit[3] = SetData.passwordKey % 10;
		for(int i=0; i<4; i++) ViewSet.passwordType[i] = true;
		ViewSet.set = 0;
		ViewSet.cursor = 0;
		// saved true puts the screen in view mode, and the tab bar stays unlocked until Edit.
		ViewSet.saved = true;
		ViewSet.lang = SetData.lang;
		ViewSet.unit = SetData.unit;
		ViewSet.langPop = false;
		ViewSet.backupPop = false;
	}
	
	/**
	 * Zeroes all 13 × 32 entries of one slot's year, including the unused index 0 rows and
	 * columns, and stamps it with year. That stamp is what lets WriteMyWeightToFile save it.
	 */
	void InitMyWeight(int year, int time) {
		int i, j;
		if(time == MORNING) {
			MyMorning.year = year;
			for(i=0; i<13; i++) {
				for(j=0; j<32; j++) {
					MyMorning.month[i].day[j].iWeight = 0;
					MyMorning.month[i].day[j].fWeight = 0;
				}
			}
		} else if(time == NOON) {
			MyNoon.year = year;
			for(i=0; i<13; i++) {
				for(j=0; j<32; j++) {
					MyNoon.month[i].day[j].iWeight = 0;
					MyNoon.month[i].day[j].fWeight = 0;
				}
			}
		} else if(time == EVENING) {
			MyEvening.year = year;
			for(i=0; i<13; i++) {
				for(j=0; j<32; j++) {
					MyEvening.month[i].day[j].iWeight = 0;
					MyEvening.month[i].day[j].fWeight = 0;
				}
			}
		}
	}
	
	// sign/iW/fW 는 길이 1 배열로 결과를 돌려준다
	void CalWeightChange(int iW1, int fW1, int iW2, int fW2, int[] sign, int[] iW, int[] fW) {
		int w1, w2, w;
		// The change is worked out in tenths and returned as sign, whole part and tenths digit.
		// For example, old 70.5 and new 69.8 give 698 − 705 = −7, so sign −1, whole 0 and tenths
		// 7.
		w1 = iW1 * 10 + fW1;
		w2 = iW2 * 10 + fW2;
		if(w2 == w1) sign[0] = 0;
		else if(w2 > w1) sign[0] = 1;
		else if(w2 < w1) sign[0] = -1;
		w = Abs(w2 - w1);
		iW[0] = w / 10;
		fW[0] = w % 10;
	}
	
	/**
	 * Days 1 to 7 are week 0, 8 to 14 week 1, 15 to 21 week 2 and the rest week 3.
	 */
	int WhatWeek(int day) {
		if(day < 8) return 0;
		else if(day < 15) return 1;
		else if(day < 22) return 2;
		else return 3;
	}
	
	/**
	 * Averages the daily averages over days week × 7 + 1 to week × 7 + 7, counting only days with
	 * a record. It returns the whole part for ifW 0, the tenths digit otherwise, and 0 when no day
	 * has a record.
	 */
	int CalWeekWeight(int year, int month, int week, int ifW) {
		int i, iW, fW, iWeight, fWeight, n, allWeight10;
		iWeight = fWeight = n = 0;
		for(i=week * 7 + 1; i<=week * 7 + 7; i++) {
			iW = CalWeight(year, month, i, 0);
			fW = CalWeight(year, month, i, 1);
			if(iW > 0 || fW > 0) {
				iWeight += iW;
				fWeight += fW;
				n++;
			}
		}
		// Whole parts and tenths are summed apart and then joined. For example, 70.4 and 71.8 give
		// 141 × 10 + 12 = 1422, and 1422 / 2 = 711, which is 71.1.
		allWeight10 = iWeight * 10 + fWeight;
		if(n == 0) return 0;
		if(ifW == 0) return allWeight10 / n / 10;
		else return allWeight10 / n % 10;
	}
	
	/**
	 * Same averaging as CalWeekWeight over days 1 to 31 of one month.
	 */
	int CalMonthWeight(int year, int month, int ifW) {
		int i, iW, fW, iWeight, fWeight, n, allWeight10;
		iWeight = fWeight = n = 0;
		for(i=1; i<=31; i++) {
			iW = CalWeight(year, month, i, 0);
			fW = CalWeight(year, month, i, 1);
			if(iW > 0 || fW > 0) {
				iWeight += iW;
				fWeight += fW;
				n++;
			}
		}
		allWeight10 = iWeight * 10 + fWeight;
		if(n == 0) return 0;
		if(ifW == 0) return allWeight10 / n / 10;
		else return allWeight10 / n % 10;
	}
	
	// 아침/점심/저녁 중 기록된 값의 평균
	int CalWeight(int year, int month, int day, int ifW) {
		int mWeight10, nWeight10, eWeight10, Weight10, n;
		// Each slot is joined into tenths and only non-zero slots are averaged. For example,
		// morning 70.2, no noon and evening 70.7 give (702 + 707) / 2 = 704, which is 70.4.
		mWeight10 = CalMorningWeight(year, month, day, 0) * 10 + CalMorningWeight(year, month, day, 1);
		nWeight10 = CalNoonWeight(year, month, day, 0) * 10 + CalNoonWeight(year, month, day, 1);
		eWeight10 = CalEveningWeight(year, month, day, 0) * 10 + CalEveningWeight(year, month, day, 1);
		n = 0;
		if(mWeight10 > 0) n++;
		if(nWeight10 > 0) n++;
		if(eWeight10 > 0) n++;
		if(n == 0) Weight10 = 0;
		else Weight10 = (mWeight10 + nWeight10 + eWeight10) / n;
		if(ifW == 0) return Weight10 / 10;
		else return Weight10 % 10;
	}
	
	/**
	 * Reloads the morning cache from file when another year is asked for. If that year has no
	 * readable file it returns 0 and the old cache stays, so the next call for that year tries the
	 * file again.
	 */
	int CalMorningWeight(int year, int month, int day, int ifW) {
		if(MyMorning.year != year && ReadYearFile(year, MORNING) == false) return 0;
		if(ifW == 0) return MyMorning.month[month].day[day].iWeight;
		else return MyMorning.month[month].day[day].fWeight;
	}
	
	int CalNoonWeight(int year, int month, int day, int ifW) {
		if(MyNoon.year != year && ReadYearFile(year, NOON) == false) return 0;
		if(ifW == 0) return MyNoon.month[month].day[day].iWeight;
		else return MyNoon.month[month].day[day].fWeight;
	}
	
	int CalEveningWeight(int year, int month, int day, int ifW) {
		if(MyEvening.year != year && ReadYearFile(year, EVENING) == false) return 0;
		if(ifW == 0) return MyEvening.month[month].day[day].iWeight;
		else return MyEvening.month[month].day[day].fWeight;
	}
	
	/**
	 * Writes into the slot's cached year, loading that year's file first or starting an empty year
	 * when none exists. Nothing is saved until WriteMyWeightToFile.
	 */
	void InputWeight(int year, int month, int day, int iW, int fW, int time) {
		if(time == MORNING) {
			if(MyMorning.year != year && ReadYearFile(year, MORNING) == false) InitMyWeight(year, MORNING);
			MyMorning.month[month].day[day].iWeight = iW;
			MyMorning.month[month].day[day].fWeight = fW;
		} else if(time == NOON) {
			if(MyNoon.year != year && ReadYearFile(year, NOON) == false) InitMyWeight(year, NOON);
			MyNoon.month[month].day[day].iWeight = iW;
			MyNoon.month[month].day[day].fWeight = fW;
		} else if(time == EVENING) {
			if(MyEvening.year != year && ReadYearFile(year, EVENING) == false) InitMyWeight(year, EVENING);
			MyEvening.month[month].day[day].iWeight = iW;
			MyEvening.month[month].day[day].fWeight = fW;
		}
	}
	
	/**
	 * Replaces the slot's cached object with the deserialized one on success. On any failure it
	 * logs, returns false and leaves the cache as it was.
	 */
	synchronized boolean ReadYearFile(int year, int time) {
		String filename;
		if(time == MORNING) {
			// File names are "w" for morning, "wn" for noon and "we" for evening, followed by the
			// year, so each year and slot has its own file.
			filename = "w" + year + ".dat";
			try(InputStream in = context.openFileInput(filename);
				ObjectInputStream ois = new ObjectInputStream(in)) {
				MyMorning = (DataManager.YearWeightOb)ois.readObject();
				return true;
			} catch(FileNotFoundException e) {
				Log.d(DEBUGTAG, "MainPaint : MyMorning_FileNotFoundException! - " + e.getMessage());
				return false;
			} catch(Exception e) {
				Log.d(DEBUGTAG, "MainPaint : MyMorning_ReadYearFile() error! - " + e.getMessage());
				return false;
			}
		} else if(time == NOON) {
			filename = "wn" + year + ".dat";
			try(InputStream in = context.openFileInput(filename);
				ObjectInputStream ois = new ObjectInputStream(in)) {
				MyNoon = (DataManager.YearWeightOb)ois.readObject();
				return true;
			} catch(FileNotFoundException e) {
				Log.d(DEBUGTAG, "MainPaint : MyNoon_FileNotFoundException! - " + e.getMessage());
				return false;
			} catch(Exception e) {
				Log.d(DEBUGTAG, "MainPaint : MyNoon_ReadYearFile() error! - " + e.getMessage());
				return false;
			}
		} else if(time == EVENING) {
			filename = "we" + year + ".dat";
			try(InputStream in = context.openFileInput(filename);
				ObjectInputStream ois = new ObjectInputStream(in)) {
				MyEvening = (DataManager.YearWeightOb)ois.readObject();
				return true;
			} catch(FileNotFoundException e) {
				Log.d(DEBUGTAG, "MainPaint : MyEvening_FileNotFoundException! - " + e.getMessage());
				return false;
			} catch(Exception e) {
				Log.d(DEBUGTAG, "MainPaint : MyEvening_ReadYearFile() error! - " + e.getMessage());
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Year 0 means the slot was never loaded or initialised, and nothing is written. A write
	 * failure is logged and returns false.
	 */
	synchronized boolean WriteMyWeightToFile(int time) {
		String filename;
		if(time == MORNING) {
			if(MyMorning.year == 0) return false;
			filename = "w" + MyMorning.year + ".dat";
			// openFileOutput in MODE_PRIVATE replaces the whole file, so each save writes the
			// entire cached year again.
			try(OutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE);
				BufferedOutputStream bos = new BufferedOutputStream(out);
				ObjectOutputStream oos = new ObjectOutputStream(bos)) {
				oos.writeObject(MyMorning);
				oos.flush();
			} catch(Exception e) {
				Log.d(DEBUGTAG, "MainPaint : WriteMyWeightToFile() error! - " + e.getMessage());
				return false;
			}
			return true;
		} else if(time == NOON) {
			if(MyNoon.year == 0) return false;
			filename = "wn" + MyNoon.year + ".dat";
			try(OutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE);
				BufferedOutputStream bos = new BufferedOutputStream(out);
				ObjectOutputStream oos = new ObjectOutputStream(bos)) {
				oos.writeObject(MyNoon);
				oos.flush();
			} catch(Exception e) {
				Log.d(DEBUGTAG, "MainPaint : WriteMyWeightToFile() error! - " + e.getMessage());
				return false;
			}
			return true;
		} else if(time == EVENING) {
			if(MyEvening.year == 0) return false;
			filename = "we" + MyEvening.year + ".dat";
			try(OutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE);
				BufferedOutputStream bos = new BufferedOutputStream(out);
				ObjectOutputStream oos = new ObjectOutputStream(bos)) {
				oos.writeObject(MyEvening);
				oos.flush();
			} catch(Exception e) {
				Log.d(DEBUGTAG, "MainPaint : WriteMyWeightToFile() error! - " + e.getMessage());
				return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Replaces SetData with the stored object. Returning false on any failure makes the callers
	 * write defaults.
	 */
	synchronized boolean ReadSetFile() {
		try(InputStream in = context.openFileInput(SET_FILE);
			ObjectInputStream ois = new ObjectInputStream(in)) {
			SetData = (DataManager.SetDataOb)ois.readObject();
			return true;
		} catch(FileNotFoundException e) {
			Log.d(DEBUGTAG, "MainPaint : SetData_FileNotFoundException! - " + e.getMessage());
			return false;
		} catch(Exception e) {
			Log.d(DEBUGTAG, "MainPaint : ReadSetFile() error! - " + e.getMessage());
			return false;
		}
	}
	
	/**
	 * Errors are only logged, so callers can't tell whether the settings reached disk.
	 */
	synchronized void WriteSetFile() {
		try(OutputStream out = context.openFileOutput(SET_FILE, Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(out)) {
			oos.writeObject(SetData);
			oos.flush();
		} catch(Exception e) {
			Log.d(DEBUGTAG, "MainPaint : WriteSetFile() error! - " + e.getMessage());
		}
	}
	
	/**
	 * One file per calendar day, named from ViewCal's date, so ViewCal must be set before any note
	 * read, write or delete.
	 */
	String NoteFileName() {
		return "note" + ViewCal.year + "_" + ViewCal.month + "_" + ViewCal.day + ".dat";
	}
	
	/**
	 * Every path ends with the text box either holding the stored note or empty, so a failed read
	 * never leaves the previous day's text in view.
	 */
	synchronized boolean ReadNoteFile() {
		String filename = NoteFileName();
		try(InputStream in = context.openFileInput(filename);
			ObjectInputStream ois = new ObjectInputStream(in)) {
			String buf = (String)ois.readObject();
			ResetTextView();
			SetTextView(buf);
			return true;
		} catch(FileNotFoundException e) {
			ResetTextView();
			Log.d(DEBUGTAG, "MainPaint : ReadNoteFile()_FileNotFoundException! - " + e.getMessage());
			return false;
		} catch(Exception e) {
			ResetTextView();
			Log.d(DEBUGTAG, "MainPaint : ReadNoteFile() error! - " + e.getMessage());
			return false;
		}
	}
	
	/**
	 * Saves whatever the EditText holds, as one serialized string, under the current day's note
	 * name.
	 */
	synchronized void WriteNoteFile() {
		String str = textView.getText().toString();
		String filename = NoteFileName();
		try(OutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE);
			BufferedOutputStream bos = new BufferedOutputStream(out);
			ObjectOutputStream oos = new ObjectOutputStream(bos)) {
			oos.writeObject(str);
			oos.flush();
		} catch(Exception e) {
			Log.d(DEBUGTAG, "MainPaint : WriteNoteFile() error! - " + e.getMessage());
		}
	}
	
	void ResetTextView() {
		SetTextView("");
	}
	
	void SetTextView(String str) {
		textView.setText(str);
	}
	
	/**
	 * An empty box counts as nothing to save, and the Save button checks this.
	 */
	boolean HasTextView() {
		String str = textView.getText().toString();
		return (str.length() != 0);
	}
	
	/**
	 * Enabled means editable with black text. Disabled marks a saved note in dark grey.
	 */
	void SetTextViewEditable(boolean set) {
		textView.setEnabled(set);
		if(set) textView.setTextColor(Color.BLACK);
		else textView.setTextColor(Color.DKGRAY);
	}
	
	/**
	 * Only acts when visibility actually changes. It sleeps briefly first, then shows the box and
	 * reapplies the stored layout parameters.
	 */
	void EnableTextView() {
		if(textView.getVisibility() != View.VISIBLE) {
			try {
				Thread.sleep(MainActivity.THREAD_SLEEP);
			} catch(Exception err) {
				Log.d(DEBUGTAG, "EnableTextView() : Thread.sleep() error!");
			}
			textView.setVisibility(View.VISIBLE);
			textView.setLayoutParams(inParams);
			Log.d(DEBUGTAG, "EnableTextView()");
		}
	}
	
	/**
	 * Hiding the box also dismisses the soft keyboard, so no keyboard is left over the canvas
	 * after leaving the note screen.
	 */
	void DisableTextView() {
		if(textView.getVisibility() != View.INVISIBLE) {
			try {
				Thread.sleep(MainActivity.SLEEP_TIME);
			} catch(Exception err) {
				Log.d(DEBUGTAG, "DisableTextView() : Thread.sleep() error!");
			}
			textView.setVisibility(View.INVISIBLE);
			textView.setLayoutParams(inParams);
			hideTextViewKeyboard();
			Log.d(DEBUGTAG, "DisableTextView()");
		}
	}
	
	/**
	 * Entry point for all touches. It records whether this is the hardware clear key and then acts
	 * on the current top-level state.
	 */
	public void TouchDownEvent(int touch_x, int touch_y) {
		// Both coordinates negative is the signal for the hardware clear key, and it is kept in
		// hardKey for the handlers below.
		if(touch_x < 0 && touch_y < 0) 	hardKey = KEY_HARDWARE_CLEAR;
		else	 						hardKey = KEY_HARDWARE_NONE;
		// Touches are ignored while a flash is counting down, which keeps the blocking waits from
		// stacking up.
		if(flushCount <= 0) {
			switch(S_GameState) {
				// Any touch leaves the title screen, through the lock screen when a password is
				// set.
				case GAME_TITLE:
					if(SetData.passwordOn) GoToLock();
					else {
						InitView();
						GoToMenu();
					}
					break;
				// A menu touch first hides the soft keyboard on the note screen, so tapping
				// outside the text box closes it.
				case GAME_MENU:
					backgroundClick();
					MyTouchEvent(touch_x, touch_y);
					break;
				// On the lock screen the clear key finishes the activity without asking.
				case GAME_LOCK:		// 비밀번호 입력화면
					if(hardKey == KEY_HARDWARE_CLEAR) {
						toExitDialog(false);
						break;
					}
					int key;
					if(inRect(touch_x, touch_y, 600, 1020, 240, 136)) {
						// Joins the four places into one number and compares it with
						// SetData.passwordKey. For example, 4, 8, 2, 1 gives 4821.
						key = lockDigit[0] * 1000 + lockDigit[1] * 100 + lockDigit[2] * 10 + lockDigit[3];
						if(key == SetData.passwordKey) {
							// On a match it flashes the accepted images at two points for
							// CLICK_DELAY frames, blocking, and then opens the menu at today.
							dataManager.x = 113;
					     	dataManager.y = 331;
					     	dataManager.x2 = 543;
					     	dataManager.y2 = 972;
					     	flushCount = CLICK_DELAY;
					     	flushId = 5;
						   	try {
								while(flushCount > 0)
									Thread.sleep(MainActivity.SLEEP_TIME);
							} catch(Exception err) {
								Log.d(DEBUGTAG, "while(flushCount > 0) : Thread.sleep() error!");
							}
							InitView();
							GoToMenu();
						} else {
							// A wrong code clears all places, and Cancel below does the same.
							GoToLock();
						}
					} else if(inRect(touch_x, touch_y, 120, 1020, 240, 136)) {
						GoToLock();
					} else if(inRect(touch_x, touch_y, 360, 1020, 240, 136)) {
						// Each digit key flashes a star at the current place before storing the
						// digit, then steps right, wrapping from the fourth place to the first.
						DrawPassStar();
						lockDigit[lockCursor] = 0;
						lockCursor++;
						if(lockCursor > 3) lockCursor = 0;
					} else if(inRect(touch_x, touch_y, 120, 612, 240, 136)) {
						DrawPassStar();
						lockDigit[lockCursor] = 1;
						lockCursor++;
						if(lockCursor > 3) lockCursor = 0;
					} else if(inRect(touch_x, touch_y, 360, 612, 240, 136)) {
						DrawPassStar();
						lockDigit[lockCursor] = 2;
						lockCursor++;
						if(lockCursor > 3) lockCursor = 0;
					} else if(inRect(touch_x, touch_y, 600, 612, 240, 136)) {
						DrawPassStar();
						lockDigit[lockCursor] = 3;
						lockCursor++;
						if(lockCursor > 3) lockCursor = 0;
					} else if(inRect(touch_x, touch_y, 120, 748, 240, 136)) {
						DrawPassStar();
						lockDigit[lockCursor] = 4;
						lockCursor++;
						if(lockCursor > 3) lockCursor = 0;
					} else if(inRect(touch_x, touch_y, 360, 748, 240, 136)) {
						DrawPassStar();
						lockDigit[lockCursor] = 5;
						lockCursor++;
						if(lockCursor > 3) lockCursor = 0;
					} else if(inRect(touch_x, touch_y, 600, 748, 240, 136)) {
						DrawPassStar();
						lockDigit[lockCursor] = 6;
						lockCursor++;
						if(lockCursor > 3) lockCursor = 0;
					} else if(inRect(touch_x, touch_y, 120, 884, 240, 136)) {
						DrawPassStar();
						lockDigit[lockCursor] = 7;
						lockCursor++;
						if(lockCursor > 3) lockCursor = 0;
					} else if(inRect(touch_x, touch_y, 360, 884, 240, 136)) {
						DrawPassStar();
						lockDigit[lockCursor] = 8;
						lockCursor++;
						if(lockCursor > 3) lockCursor = 0;
					} else if(inRect(touch_x, touch_y, 600, 884, 240, 136)) {
						DrawPassStar();
						lockDigit[lockCursor] = 9;
						lockCursor++;
						if(lockCursor > 3) lockCursor = 0;
					}
					break;
			}
		}
	}
	
	public void TouchUpEvent(int touch_x, int touch_y) {
		
	}
	
	// Helper methods----------------------------------------------------------------------
	
	public void backgroundClick() {
		// Runs only on the note sub-screen, the only one where the keyboard can be up.
		if(mm.menu0 == 0 && mm.menu1 == NOTE)	{
			hideTextViewKeyboard();	
		}
	}
	
	/**
	 * Passes the EditText's window token to the input method manager to hide the keyboard.
	 */
	public void hideTextViewKeyboard() {
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
	}
	
	int Abs(int val) {
		return (val < 0)? -val : val;
	}
	
	/**
	 * With ask false the activity finishes at once. Otherwise a dialog asks first, and Cancel just
	 * closes it.
	 */
	void toExitDialog(boolean ask) {
		if(!ask)
			((MainActivity)context).finish();
		else {
	        AlertDialog.Builder builder = new AlertDialog.Builder(context);
	        builder.setMessage("Do you wish to quit application?")
	        .setPositiveButton("Enter", new DialogInterface.OnClickListener() {
	          public void onClick(DialogInterface dialog, int id) {
	        	  ((MainActivity)context).finish();
	          }
	        })
	        .setNegativeButton("Cancel", null);
	        
	        builder.create().show();
		}
	}
	
	EditText textView;
	FrameLayout.LayoutParams inParams;
	
	/**
	 * KEY_HARDWARE_CLEAR when the current touch came as negative coordinates, otherwise
	 * KEY_HARDWARE_NONE. It is set at the start of each TouchDownEvent.
	 */
	int hardKey;
	
	
	static final int KEY_HARDWARE_NONE = 0;
	static final int KEY_HARDWARE_CLEAR = 1;
	
	/**
	 * Hit boxes are given by their centre and full size, and the edges count as inside. For
	 * example, 408,47 with size 90×80 covers x 363 to 453 and y 7 to 87.
	 */
	public boolean inRect(int x, int y, int center_x, int center_y, int w, int h) {
		return (x >= center_x - w/2 &&
				x <= center_x + w/2 &&
				y >= center_y - h/2 &&
				y <= center_y + h/2);
	}
	
	
	/**
	 * Decodes an asset into a Bitmap. On an IOException it logs and returns null.
	 */
	public Bitmap loadBitmap(String path) {
		Bitmap bitmap = null;

		try {
			InputStream is = context.getAssets().open(path);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			Log.d(DEBUGTAG, "MainPaint : loadBitmap() error!");
		}
		return bitmap;
	}
	
	public Bitmap LoadGameImage(String path) {
		return loadBitmap(path);
	}
	
	/**
	 * The array has endNum + 1 entries so images can be indexed by their file number. Entries
	 * below startNum stay null.
	 */
	public Bitmap[] LoadGameImageSet(String pathName, String pathExt, int startNum, int endNum) {
		Bitmap[] bitmap = new Bitmap[endNum + 1];
		int i;
		for(i=startNum; i<=endNum; i++) 	bitmap[i] = LoadGameImage(pathName + i + "." + pathExt);
		return bitmap;
	}
	
	public void drawBitmap(float x, float y, Bitmap bitmap, Canvas accessCanvas) {
		accessCanvas.drawBitmap(bitmap, x, y, null);
	}
	
	public void copyImage(float x, float y, Bitmap bitmap, Canvas accessCanvas) {
		drawBitmap(x, y, bitmap, accessCanvas);
	}
	
	/**
	 * All screen drawing goes through here onto the back buffer, never straight onto the view
	 * canvas.
	 */
	public void CopyImage(float x, float y, Bitmap bitmap) {
		copyImage(x, y, bitmap, backCanvas);
	}
	
	/**
	 * A new Paint is made for every line. Alpha set after the colour decides the line's opacity.
	 */
	public void drawLine(float x1, float y1, float x2, float y2, float width, int color, int alpha) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(color);
		paint.setAlpha(alpha);
		paint.setStrokeWidth(width);
		backCanvas.drawLine(x1, y1, x2, y2, paint);
	}
	
	/**
	 * canvas is the last view canvas passed to paint(). backCanvas draws into backCanvasBitmap,
	 * which has the fixed base size from SystemInfo.
	 */
	Canvas canvas;
	Canvas backCanvas;
	Bitmap backCanvasBitmap;
	
	/**
	 * Builds the frame in the back buffer (the screen for the current state, then any pending
	 * flash) and copies it scaled onto the view canvas. Each call also counts one flash frame
	 * down.
	 */
	public void paint(Canvas canvas) {
		this.canvas = canvas;
		Paint paint;
		
		// Once image loading has failed for lack of memory, every frame shows the error text drawn
		// straight on the view canvas, and the back buffer is skipped.
		if(systemError) 	S_GameState = GAME_OUTOFMEMORYERROR;
		
		switch(S_GameState) {
			case GAME_OUTOFMEMORYERROR:
				canvas.drawColor(Color.BLACK);
				paint = new Paint();
				paint.setColor(Color.YELLOW);
				paint.setTextSize(38 * sysInfo.getScaledY());
				canvas.drawText("Sorry!", 0, 38, paint);
				canvas.drawText("Do not support your device now.", 0, 76, paint);
				canvas.drawText("because it's hardware or", 0, 114, paint);
				canvas.drawText("android version is not compatible.", 0, 152, paint);
				return;
			case GAME_TITLE: 	DrawTitleImage(); 	break;
			case GAME_LOCK: 	DrawLock();			break;
			case GAME_MENU:
				DrawMenuScreen();
				DrawClickEffect();
				break;
		}
		
		// The flash is drawn after the screen so it sits on top. Counting down here is what
		// releases the touch handlers waiting on flushCount.
		if(flushCount > 0) {
			if(flushId == 1) 		flushDrawCalendar();	// 달력
			if(flushId == 2) 		flushDrawCalendarExit(); // 달력 종료
			if(flushId == 3) 		flushDrawLangPop();	// 언어
			if(flushId == 4) 		flushDrawSave();	// 저장
			if(flushId == 5) 		flushDrawLockOk();	// 비밀번호 바른 수행
			if(flushId == 6) 		flushDrawPassStar();
			flushCount--;
		}
		
		// The whole base-size buffer is stretched onto the whole screen, with bitmap filtering to
		// smooth the scaling.
		Rect src = new Rect(0, 0, SystemInfo.BASE_RESOURCE_SCREEN_X, SystemInfo.BASE_RESOURCE_SCREEN_Y);
		Rect dst = new Rect(0, 0, sysInfo.getScreenWidth(), sysInfo.getScreenHeight());
		
		paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(backCanvasBitmap, src, dst, paint);
	}
	
	
	void flushDrawCalendar() {
		CopyImage(dataManager.x, dataManager.y, ImgBack[13]);
	}
	
	void flushDrawPassStar() {
		CopyImage(dataManager.x, dataManager.y, ImgLogo[4]);
	}
	
	void flushDrawLockOk() {
		CopyImage(dataManager.x, dataManager.y, ImgTitle[2]);
		CopyImage(dataManager.x2, dataManager.y2, ImgLogo[3]);
	}
	
	/**
	 * Shows the save highlight on every flash frame. The remaining save steps run once, on the
	 * last frame while flushCount is still 1, just before paint() takes it to 0.
	 */
	void flushDrawSave() {
		CopyImage(dataManager.x, dataManager.y, ImgHelp[7]);
		// Language images are swapped only when the language actually changed. The settings file
		// is written here, so the values saved from the touch handler go to disk together with
		// language and unit.
		if(flushCount == 1) {
			if(ViewSet.lang != SetData.lang) {
				SetData.lang = ViewSet.lang;
				FreeLangImage();
				LoadLangImage();
			}
			SetData.unit = ViewSet.unit;
			WriteSetFile();
			for(int i=0; i<4; i++) ViewSet.passwordType[i] = true;
			ViewSet.saved = true;
		}
	}
	
	void flushDrawLangPop() {
		CopyImage(dataManager.x, dataManager.y, ImgLang[13]);
	}
	
	void flushDrawCalendarExit() {
		CopyImage(dataManager.x, dataManager.y, ImgBack[12]);
	}
	
	/**
	 * Diagnostic overlay that fills the canvas red and prints the screen size, scale factors,
	 * density bucket and ad height reported by SystemInfo.
	 */
	public void drawSystemInfo(Canvas canvas) {
		canvas.drawColor(Color.RED);
		int w = sysInfo.getScreenWidth();
		int h = sysInfo.getScreenHeight();
		Paint paint = new Paint();
		paint.setColor(Color.BLUE);
		canvas.drawCircle(100, 100, 100, paint);
		canvas.drawCircle(w-100, h-100, 100, paint);
		paint.setColor(Color.WHITE);
		paint.setTextSize(50);
		canvas.drawText("TEST", 0, h, paint);
		paint.setColor(Color.BLACK);
		canvas.drawText(w + " * " + h , 0, 50, paint);
		canvas.drawText("상태바:"+sysInfo.getStatusBarHeight() , 0, h/2-100, paint);
		canvas.drawText("스케일된X:"+sysInfo.getScaledX(), 0, h/2-50, paint);
		canvas.drawText("스케일된Y:"+sysInfo.getScaledY(), 0, h/2, paint);
		canvas.drawText("스케일한X:"+sysInfo.getScalingX(), 0, h/2+50, paint);
		canvas.drawText("스케일한Y:"+sysInfo.getScalingY(), 0, h/2+100, paint);
		float density = sysInfo.getDensity();
		String densityName = "Unknown";
		if(density == 0.75f) densityName = "LDPI";
		else if(density == 1.0f) densityName = "MDPI";
		else if(density == 1.5f) densityName = "HDPI";
		else if(density == 2.0f) densityName = "XHDPI";
		canvas.drawText(densityName + ":" + density + "," + sysInfo.getScreenDensity(), 0, h/2+150, paint);
		canvas.drawText("광고높이:" + sysInfo.getAdHeight(), 0, h/2+200, paint);
	}
	
	/**
	 * Outlines the bottom strip of the ad's reported height in green, for checking the ad
	 * placement.
	 */
	public void drawAdArea(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.GREEN);
		paint.setStyle(Paint.Style.STROKE);
		paint.setTextSize(25);
		int x1 = 0;
		int y1 = sysInfo.getScreenHeight() - sysInfo.getAdHeight() - 1;
		int x2 = sysInfo.getScreenWidth() - 1;
		int y2 = sysInfo.getScreenHeight() - 1;
		canvas.drawRect(x1, y1, x2, y2, paint);
		canvas.drawText("광고" , 5, y2 - 5, paint);
	}
	
	public void drawTouchInfo(Canvas canvas) {
		
	}
}
