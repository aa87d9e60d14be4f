/*
 * Groups the app's plain data records as nested static classes, each Serializable with a fixed
 * version id, plus a few outer instance fields. A year record owns 13 month records, and each
 * month owns 32 day records. All of them are built eagerly, so no slot is null. The other records
 * hold only ints and booleans, which start at zero or false. None of them has methods, so the code
 * that fills them must keep their values in range.
 */
package net.braveto.weightlite;

import java.io.Serializable;

public class DataManager 
{
	/////////////////////////////////////////////////////////
	static class WeightOb implements Serializable
	{
		/**
		 * Java serialization compares this id on read, and a stream written with a different id
		 * fails to deserialize, so keep it unchanged while stored data must still load.
		 */
		private static final long serialVersionUID = 1L;
		
		int iWeight;
		int fWeight;
	}
	
	/////////////////////////////////////////////////////////
	static class MonthWeightOb implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		WeightOb[] day;
		
		public MonthWeightOb()
		{
			// There are 32 entries, indexes 0 to 31, and the loop fills every one, so a fresh
			// month never yields null for an index in that range.
			day = new WeightOb[32];
			for(int i = 0 ; i < 32 ; i ++)
			{
				day[i] = new WeightOb();
			}
		}
	}
	
	
	/////////////////////////////////////////////////////////
	static class YearWeightOb implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		int year;
		MonthWeightOb[] month;
		
		public YearWeightOb()
		{
			// There are 13 entries, indexes 0 to 12, each a full MonthWeightOb, so one year
			// allocates 13 × 32 = 416 WeightOb objects up front.
			month = new MonthWeightOb[13];
			for(int i = 0 ; i < 13 ; i++)
			{
				month[i] = new MonthWeightOb();
			}
		}
	}
	
	
	/////////////////////////////////////////////////////////
	static class SetDataOb implements Serializable
	{
		private static final long serialVersionUID = 1L;

		int weight;
		int height;
		int unit;
		boolean sex;
		boolean passwordOn;
		int passwordKey;
		int lang;
	}
	
	/////////////////////////////////////////////////////////
	static class CalendarOb implements Serializable
	{
		private static final long serialVersionUID = 1L;

		int x, y, w, h;
		int year, month;
		boolean open;
		int today_year, today_month;
		int today_day;
		/**
		 * The array has a fixed 42 entries, all 0 until something fills them.
		 */
		int day[] = new int[42];
	}
		
	static class GraphWeekOb implements Serializable
	{
		private static final long serialVersionUID = 1L;

		int year;
		int half;
		int max;
		int min;
	}
	
	static class GraphMorningOb implements Serializable
	{
		private static final long serialVersionUID = 1L;

		int year;
		int month;
		int week;
		int max;
		int min;
	}
	
	static class GraphDayOb implements Serializable
	{
		private static final long serialVersionUID = 1L;

		int year;
		int month;
		int max;
		int min;
	}
	
	static class GraphMonthOb implements Serializable
	{
		private static final long serialVersionUID = 1L;

		int year;
		int max;
		int min;
	}
	

	static class ListWeekOb implements Serializable
	{
		private static final long serialVersionUID = 1L;

		int year;
		int half;
	}

	static class ListMonthOb implements Serializable
	{
		private static final long serialVersionUID = 1L;

		int year;
	}
	
	static class ListDayOb implements Serializable
	{
		private static final long serialVersionUID = 1L;

		int year;
		int month;
	}



	
	static class View1WeekOb implements Serializable
	{
		private static final long serialVersionUID = 1L;

		int year;
		int month;
		int day;
	}
	

	static class View1MonthOb implements Serializable
	{
		private static final long serialVersionUID = 1L;

		int year;
		int month;
		int day;
	}
	
	static class View1DayOb implements Serializable
	{
		private static final long serialVersionUID = 1L;

		int year;
		int month;
		int day;
	}
	
	
	static class ViewAllOb implements Serializable
	{
		private static final long serialVersionUID = 1L;

		int year;
		int month;
		int day;
	}

	static class ViewTodayOb implements Serializable
	{
		private static final long serialVersionUID = 1L;

		int year;
		int month;
		int day;
	}
	
	
	
	static class ViewCalOb implements Serializable
	{
		private static final long serialVersionUID = 1L;

		int year;
		int month;
		int day;
		/**
		 * Array fields like this are allocated at construction, so they are never null but start
		 * as all zeros or false.
		 */
		int digit[] = new int[4];
		int cursor;
		boolean saved;
		boolean noteSaved;
	}
	
	static class ViewSetOb implements Serializable
	{
		private static final long serialVersionUID = 1L;

		int hDigit[] = new int[3];
		int wDigit[] = new int[3];
		int set;
		int cursor;
		boolean sex;
		int unit;
		boolean saved;
		boolean passwordOn;
		int[] passwordDigit = new int[4];
		boolean[] passwordType = new boolean[4];
		int lang;
		boolean langPop;
		boolean backupPop;		
	}
		
	
	
	
	
	/**
	 * These are outer instance fields. DataManager itself is not Serializable, and the nested
	 * classes are static and hold no outer reference, so serializing them never pulls in a
	 * DataManager.
	 */
	int date;
	int lang;
	
	int clickNumber;
	int x, y, x2, y2;
}
