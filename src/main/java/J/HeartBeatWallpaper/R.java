package J.HeartBeatWallpaper;

/**
 * Container for all application resources.
 */
public final class R {

	/**
	 * attr-related container.
	 */
	public static final class attr {
	};

	/**
	 * Container for array-related resources (String arrays ...).
	 */
	public static final class array {
		/**
		 * Associated resource: @array/heartBeatColorEntries.
		 */
		public static final int heartBeatColorEntries = 0x7f050000;
		
		/**
		 * Associated resource: @array/heartBeatColorValues.
		 */
		public static final int heartBeatColorValues = 0x7f050001;
		
		/**
		 * Associated resource: @array/heartWingsColorEntries.
		 */
		public static final int heartWingsColorEntries = 0x7f050002;
		
		/**
		 * Associated resource: @array/heartWingsColorValues
		 */
		public static final int heartWingsColorValues = 0x7f050003;
		
		/**
		 * Associated resource: @array/heartBeatRateEntries
		 */
		public static final int heartBeatRateEntries = 0x7f050004;
		
		/**
		 * Associated resource: @array/heartBeatRateValues
		 */
		public static final int heartBeatRateValues  = 0x7f050005;
		
		/**
		 * Associated resource: @array/clockEntries
		 */
		public static final int clockEntries         = 0x7f050006;
		
		/**
		 * 	Associated resource: @array/clockValues
		 */
		public static final int clockValues          = 0x7f050007;
	}

	/**
	 * Container for drawable-related resources.
	 */
	public static final class drawable {
		/**
		 * Associated resource: @drawable/clock
		 */
		public static final int clock       = 0x7f020000;

		/**
		 * Associated resource: @drawable/day*
		 */
		public static final int day0        = 0x7f020001;
		public static final int day1        = 0x7f020002;
		public static final int day2        = 0x7f020003;
		public static final int day3        = 0x7f020004;
		public static final int day4        = 0x7f020005;
		public static final int day5        = 0x7f020006;
		public static final int day6        = 0x7f020007;

		/**
		 *  Associated resource: @drawable/f**
		 */
		public static final int f00         = 0x7f020008; 
		public static final int f01         = 0x7f020009;
		public static final int f02         = 0x7f02000a;
		public static final int f03         = 0x7f02000b; 
		public static final int f04         = 0x7f02000c;
		public static final int f05         = 0x7f02000d;
		public static final int f06         = 0x7f02000e; 
		public static final int f07         = 0x7f02000f;
		public static final int f08         = 0x7f020010;
		public static final int f09         = 0x7f020011; 
		public static final int f10         = 0x7f020012;
		public static final int f11         = 0x7f020013;
		
		/**
		 * Associated resource: @drawable/heart*
		 */
		public static final int heart0      = 0x7f020014;
		public static final int heart1      = 0x7f020015;
		public static final int heart10     = 0x7f020016;
		public static final int heart2      = 0x7f020017;
		public static final int heart3      = 0x7f020018;
		public static final int heart4      = 0x7f020019;
		public static final int heart5      = 0x7f02001a;
		public static final int heart6      = 0x7f02001b;
		public static final int heart7      = 0x7f02001c;
		public static final int heart8      = 0x7f02001d;
		public static final int heart9      = 0x7f02001e;
		
		/**
		 * Associated resource: @drawable/heartbeat*
		 */
		public static final int heartbeat0  = 0x7f02001f;
		public static final int heartbeat1  = 0x7f020020;
		public static final int heartbeat2  = 0x7f020021;
		public static final int heartbeat3  = 0x7f020022;
		public static final int heartbeat4  = 0x7f020023;
		
		/**
		 * Associated resource: @drawable/heartwing*
		 */
		public static final int heartwing0  = 0x7f020024;
		public static final int heartwing1  = 0x7f020025;
		public static final int heartwing2  = 0x7f020026;
		public static final int heartwing3  = 0x7f020027;
		public static final int heartwing4  = 0x7f020028;
		
		public static final int icon        = 0x7f020029;
		public static final int lpin0       = 0x7f02002a;

		public static final int spin0       = 0x7f02002b;
		
		/**
		 * Associated resource:  @drawable/vine*
		 */
		public static final int vine0       = 0x7f02002c;	
		public static final int vine1       = 0x7f02002d;
		public static final int vine2       = 0x7f02002e;
		public static final int vine3       = 0x7f02002f;
		public static final int vine4       = 0x7f020030;
		public static final int vine5       = 0x7f020031;
		public static final int vine6       = 0x7f020032;
		
		/**
		 * Associated resource: @drawable/wing*
		 */
		public static final int wing0       = 0x7f020033;
		public static final int wing1       = 0x7f020034;
	};

	/**
	 * Container for layout-related resources (XML layout files).
	 */
	public static final class layout {

		/**
		 * Associated resource: @layout/layout_preference
		 */
		public static final int layout_preference = 0x7f030000;
	};

	/**
	 * Container for string-related resources.
	 */
	public static final class string {
		/**
		 * Associated resource: @string/wallpaper
		 */
		public static final int wallpaper = 0x7f060000;
		
		/**
		 * Associated resource: @string/description
		 */
		public static final int description = 0x7f060002;
		
		/**
		 * Associated resource: @string/app_name
		 */
		public static final int app_name = 0x7f060001;
		
		/**
		 * Associated resource: @string/VBackGroundS
		 */
		public static final int VBackGroundS = 0x7f060003;
		
		/**
		 * Associated resource: @string/VVinesS
		 */
		public static final int VVinesS = 0x7f060004;
		
		/**
		 * Associated resource: @string/VHeartBeatS
		 */
		public static final int VHeartBeatS = 0x7f060005;
		
		/**
		 * Associated resource: @string/VHeartWingsS
		 */
		public static final int VHeartWingsS = 0x7f060006;
		
		/**
		 * Associated resource: @string/CHeartBeatS
		 */
		public static final int CHeartBeatS = 0x7f060007;
		
		/**
		 * Associated resource: @string/CHeartWingsS
		 */
		public static final int CHeartWingsS = 0x7f060008;
		
		/**
		 * Associated resource: @string/RHeartBeatS
		 */
		public static final int RHeartBeatS = 0x7f060009;
		
		/**
		 * Associated resource: @string/VClockS
		 */
		public static final int VClockS = 0x7f06000a;
		
		/**
		 * Associated resource: @string/MClockS
		 */
		public static final int MClockS = 0x7f06000b;
	};

	/**
	 * Container for XML-related resources.
	 */
	public static final class xml {
		/**
		 * Associated resource: @xml/attrs
		 */
		public static final int attrs = 0x7f040000;
		
		/**
		 * Associated resource: @xml/wallpaper
		 */
		public static final int wallpaper = 0x7f040001; 
	}; // end xml
}; // end R
