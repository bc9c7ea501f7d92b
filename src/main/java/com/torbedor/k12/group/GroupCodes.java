/*
 * Groups fixed integer error codes into five public static arrays inside a nested table class.
 * There are no methods, so any lookup means scanning these arrays.
 */
package com.torbedor.k12.group;

/**
 * 错误码工具类
 */
public final class GroupCodes {
	public static final class CodeTable {

		public static final int groupActionCodes[] = { 1610809348,
				1610809349,
				1610809363,
				1610809366,
				};

		public static final int groupStateCodes[] = { 
			1610809344,
			1610809345,
			1610809355,
			1610809369,
			1610809372,
			};

		public static final int memberCodes[] = { 1610809350,
				1610809364,
				1610809365,
				1610809367,
				1610809368,
				};

		public static final int generalErrorCodes[] = { 
			1610809346,
			1610809347,
			1610809356,
			1610809357,
			1610809358,
			1610809360,
			1610809361,
			1610809362,
			1610809370,
			1610809371,
			1610809373,
			1610809375,
			1610809376,
			1610809377,
			1610809378,
			1610809379,
			1610809380,
			1610809381,
			1610809383,
		};

		/**
		 * Holds a single entry but is still an array, so it has the same type as the other code
		 * groups.
		 */
		public static final int singleCode[] = {
			1610809382, };

	}

}
