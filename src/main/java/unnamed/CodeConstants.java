/*
 * Holds fixed values in one interface: three top-level strings and forty-seven nested groups, each
 * made only of int codes or only of strings fetched through StringTable.get. Every field is
 * implicitly public, static and final, and every nested interface is implicitly static, so callers
 * write CodeConstants.ConstantsGroupNN.NAME or inherit the names by implementing the interface.
 * The int fields are compile-time constants, while the String fields are computed at run time when
 * their interface is initialized. No other code runs here beyond those lookups and the read of
 * File.separator.
 */
package unnamed;

import java.io.File;

/** This is Common Interface to hold all "magic Strings and Digits" */
public interface CodeConstants {

	/**
	 * FIRST and THIRD are filled by StringTable.get when CodeConstants itself is initialized, so
	 * they are not constant expressions: they cannot be case labels in a string switch, and every
	 * use reads the field at run time.
	 */
	String FIRST = StringTable.get("");
	/**
	 * File.separator is the separator of the machine running the program ("/" on Unix-like
	 * systems, "\" on Windows), so paths joined with SECOND follow that host rather than the build
	 * machine.
	 */
	String SECOND = File.separator;
	String THIRD = StringTable.get("");

	/**
	 * A nested interface is initialized on its own, only when one of its non-constant fields is
	 * first read, so these StringTable.get calls do not run just because the outer FIRST or THIRD
	 * was used.
	 */
	interface ConstantsGroup01 {

		public static final String FIRST = StringTable.get("");
		public static final String SECOND = StringTable.get("");
	}


	interface ConstantsGroup02 {
		
		/**
		 * The leading zero makes 01, 02 and 03 octal literals; they still equal 1, 2 and 3, but 08
		 * or 09 written the same way would not compile, and 010 would mean 8.
		 */
		public static final int FIRST = 01;
		public static final int SECOND = 02;
		public static final int THIRD = 03;
	}

	interface ConstantsGroup03 {

		public static final String FIRST = StringTable.get("");
		public static final String SECOND = StringTable.get("");
		
	}
	interface ConstantsGroup04 {
		
		/**
		 * Octal again, so FIRST and SECOND here are plainly 1 and 2 and compare equal to the
		 * same-named ints of ConstantsGroup05.
		 */
		public static final int FIRST = 01;
		public static final int SECOND = 02;

	}

	interface ConstantsGroup05{
		
		/**
		 * javac copies each int constant into every class that reads it, so after changing a value
		 * here all classes using it must be recompiled or they keep the old number.
		 */
		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;
	}


	interface ConstantsGroup06 {

		public static final int FIRST = 1;

	}

	interface ConstantsGroup07 {
		
		/**
		 * Groups are plain ints, not separate types, so the compiler accepts a value from one
		 * group wherever a value from another is expected, and equal numbers from different groups
		 * are indistinguishable.
		 */
		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;

	}

	interface ConstantsGroup08 {
		
		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;
		public static final int FOURTH = 4;
		public static final int FIFTH = 5;
		public static final int SIXTH = 6;
		/**
		 * SEVENTH jumps to 9 after SIXTH is 6, so values do not follow field position; code must
		 * use the name, not assume SEVENTH equals SIXTH + 1.
		 */
		public static final int SEVENTH = 9;

	}

	interface ConstantsGroup09 {
			
		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;
		public static final int FOURTH = 4;
		public static final int FIFTH = 8;
		/**
		 * SIXTH is 12, which is 8 + 4, and THIRD is 3, which is 1 + 2, so values here are not all
		 * single bits.
		 */
		public static final int SIXTH = 12;

	}
		
	interface ConstantsGroup10 {
			
		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;
		public static final int FOURTH = 4;
		public static final int FIFTH = 5;
		public static final int SIXTH = 6;
		public static final int SEVENTH = 12;
		
	}
	interface ConstantsGroup11 {
		
		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;
		public static final int FOURTH = 4;
		public static final int FIFTH = 9;
		public static final int SIXTH = 10;
		/**
		 * FIFTH, SIXTH and SEVENTH hold 9, 10 and 8, so declaration order and numeric order differ
		 * in this group.
		 */
		public static final int SEVENTH = 8;

	}
	
	interface ConstantsGroup12 {

		public static final int FIRST = 1;
		public static final int SECOND = 2;
		/**
		 * Each value is a single distinct bit (1, 2, 4), so any OR of them can be split back into
		 * its parts.
		 */
		public static final int THIRD = 4;

	}

	interface ConstantsGroup13 {
		
		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 4;
		public static final int FOURTH = 8;
		/**
		 * FIRST to FOURTH are the single bits 1, 2, 4 and 8, but FIFTH is 8 | 1 and SIXTH is 8 |
		 * 4, so a test such as value & FOURTH is nonzero for FOURTH, FIFTH and SIXTH alike.
		 */
		public static final int FIFTH = 9; 
		public static final int SIXTH = 12;

	}

	interface ConstantsGroup14 {
		
		public static final int FIRST = 1;
		@Deprecated
		public static final int SECOND = -1;
		public static final int THIRD = 5;
		public static final int FOURTH = 2;
		public static final int FIFTH = 4;
		public static final int SIXTH = 6;
		public static final int SEVENTH = 3;

	}

	interface ConstantsGroup15 {
		
		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 4;
		public static final int FOURTH = 5;
		public static final int FIFTH = 8;
		public static final int SIXTH = 9;
		public static final int SEVENTH = 12;

	}

	interface ConstantsGroup16 {

		public static final int FIRST = 1;
		/**
		 * Only 1, 6 and 8 appear, so this group leaves gaps between its values.
		 */
		public static final int SECOND = 6;
		public static final int THIRD = 8;
		
	}

	interface ConstantsGroup17 {

		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 4;
		
	}

	interface ConstantsGroup18 {
		
		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;
		public static final int FOURTH = 4;
		public static final int FIFTH = 5;
		public static final int SIXTH = 6;
		public static final int SEVENTH = 7;
	}

	interface ConstantsGroup19 {

		/**
		 * As with every String group, these four lookups all run together on the first read of any
		 * one field.
		 */
		public static final String FIRST = StringTable.get("");
		public static final String SECOND = StringTable.get("");
		public static final String THIRD = StringTable.get("");
		public static final String FOURTH = StringTable.get("");
		
	}

	interface ConstantsGroup20 {

		public static final String FIRST = StringTable.get("");
		public static final String SECOND = StringTable.get("");
		public static final String THIRD = StringTable.get("");
		
	}

	interface ConstantsGroup21 {
		
		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;
		public static final int FOURTH = 4;

	}

	interface ConstantsGroup22 {

		/**
		 * FIRST is 0 here, unlike most int groups, which start at 1.
		 */
		public static final int FIRST = 0;
		public static final int SECOND = 1;

	}

	interface ConstantsGroup23 {
		
		public static final int FIRST = 1;
		public static final int SECOND = 3;
		public static final int THIRD = 4;
		public static final int FOURTH = 5;
		public static final int FIFTH = 6;
		public static final int SIXTH = 8;
		
	}

	interface ConstantsGroup24 {
			
		public static final int FIRST = 1;

	}


	interface ConstantsGroup25 {
		
		public static final int FIRST = 1;
		

	}

	interface ConstantsGroup26 {
		
		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;
		public static final int FOURTH = 4;

	}

	interface ConstantsGroup27 {
		
		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;
		public static final int FOURTH = 4;
		public static final int FIFTH = 5;
		public static final int SIXTH = 6;
		public static final int SEVENTH = 7;
	}

	interface ConstantsGroup28 {

		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;
		public static final int FOURTH = 4;
	}

	interface ConstantsGroup29 {
		
		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;
		public static final int FOURTH = 4;
		public static final int FIFTH = 5;
		public static final int SIXTH = 6;

	}

	interface ConstantsGroup30 {

		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;
		public static final int FOURTH = 4;
	}

	interface ConstantsGroup31 {

		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;
		public static final int FOURTH = 4;
		public static final int FIFTH = 5;
		public static final int SIXTH = 6;
		public static final int SEVENTH = 7;
		/**
		 * Values run 1 to 7 and then 9 to 13, so 8 never appears in this group.
		 */
		public static final int EIGHTH = 9;
		public static final int NINTH = 10;
		public static final int TENTH = 11;
		public static final int ELEVENTH = 12;
		public static final int TWELFTH = 13;

	}

	interface ConstantsGroup32 {

		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;
	}

	interface ConstantsGroup33 {

		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;
		public static final int FOURTH = 4;
		public static final int FIFTH = 5;
		/**
		 * SIXTH holds 7 and SEVENTH holds 6, so the names do not follow value order.
		 */
		public static final int SIXTH = 7;
		public static final int SEVENTH = 6;

	}

	interface ConstantsGroup34 {

		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;
		public static final int FOURTH = 4;
		public static final int FIFTH = 5;
		public static final int SIXTH = 6;

	}

	interface ConstantsGroup35 {

		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;
		public static final int FOURTH = 4;
		public static final int FIFTH = 5;
		public static final int SIXTH = 6;

	}

	interface ConstantsGroup36 {

		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;
		public static final int FOURTH = 4;
		public static final int FIFTH = 5;
		public static final int SIXTH = 6;

	}

	interface ConstantsGroup37 {

		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;
	}

	interface ConstantsGroup38 {

		public static final int FIRST = 1;
		public static final int SECOND = 2;
	}

	interface ConstantsGroup39 {

		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 3;
		public static final int FOURTH = 4;
		public static final int FIFTH = 5;
	}

	interface ConstantsGroup40 {

		public static final int FIRST = 1;
		public static final int SECOND = 2;
		@Deprecated
		public static final int THIRD = 3;
		public static final int FOURTH = 4;
		@Deprecated
		public static final int FIFTH = 5;
		public static final int SIXTH = 5;
		public static final int SEVENTH = 6;
		@Deprecated
		public static final int EIGHTH = 7;
		public static final int NINTH = 8;
		public static final int TENTH = 9;
		public static final int ELEVENTH = 10;
		public static final int TWELFTH = 11;
	}

	interface ConstantsGroup41 {

		/**
		 * Values start at 2 rather than 1, the deprecated THIRD holds 9 between 3 and 4, and
		 * FIFTEENTH jumps to 18, so 1, 16 and 17 are absent.
		 */
		public static final int FIRST = 2;
		public static final int SECOND = 3;
		@Deprecated
		public static final int THIRD = 9;
		public static final int FOURTH = 4;
		public static final int FIFTH = 5;
		public static final int SIXTH = 6;
		@Deprecated
		public static final int SEVENTH = 7;
		public static final int EIGHTH = 8;
		public static final int NINTH = 10;
		public static final int TENTH = 11;
		public static final int ELEVENTH = 12;
		public static final int TWELFTH = 13;
		public static final int THIRTEENTH = 14;
		public static final int FOURTEENTH = 15;
		public static final int FIFTEENTH = 18;
	}

	interface ConstantsGroup42 {

		public static final int FIRST = 1;
		public static final int SECOND = 2;
		public static final int THIRD = 4;
		public static final int FOURTH = 5;
		public static final int FIFTH = 6;
		public static final int SIXTH = 7;
		/**
		 * SEVENTH is 22 and SEVENTEENTH (25) sits between SIXTEENTH (26) and EIGHTEENTH (27), so
		 * the values are neither contiguous nor in field order, though all nineteen are distinct.
		 */
		public static final int SEVENTH = 22;
		public static final int EIGHTH = 8;
		public static final int NINTH = 12;
		public static final int TENTH = 15;
		public static final int ELEVENTH = 16;
		public static final int TWELFTH = 17;
		public static final int THIRTEENTH = 20;
		public static final int FOURTEENTH = 21;
		public static final int FIFTEENTH = 23;
		public static final int SIXTEENTH = 26;
		public static final int SEVENTEENTH = 25;
		public static final int EIGHTEENTH = 27;
		public static final int NINETEENTH = 29;
	}

	interface ConstantsGroup43 {

		public static final int FIRST = 3;
		public static final int SECOND = 5;
		public static final int THIRD = 6;
		public static final int FOURTH = 7;
		public static final int FIFTH = 8;
		/**
		 * SIXTH (22) and TWELFTH (23) break the otherwise rising run 3, 5, 6 to 13; no value
		 * repeats.
		 */
		public static final int SIXTH = 22;
		public static final int SEVENTH = 9;
		public static final int EIGHTH = 10;
		public static final int NINTH = 11;
		public static final int TENTH = 12;
		public static final int ELEVENTH = 13;
		public static final int TWELFTH = 23;
	}
	
	interface ConstantsGroup44 {
		
		public static final String FIRST = StringTable.get("");
		public static final String SECOND = StringTable.get("");
		/**
		 * The deprecation warns callers of THIRD, yet its StringTable.get still runs, since
		 * reading any field here initializes the whole interface and performs all twenty-seven
		 * lookups.
		 */
		@Deprecated
		public static final String THIRD = StringTable.get("");
		public static final String FOURTH = StringTable.get("");
		public static final String FIFTH = StringTable.get("");
		public static final String SIXTH = StringTable.get("");
		public static final String SEVENTH = StringTable.get("");
		public static final String EIGHTH = StringTable.get("");
		public static final String NINTH = StringTable.get("");
		public static final String TENTH = StringTable.get("");
		public static final String ELEVENTH = StringTable.get("");
		public static final String TWELFTH = StringTable.get("");
		public static final String THIRTEENTH = StringTable.get("");
		public static final String FOURTEENTH = StringTable.get("");
		public static final String FIFTEENTH = StringTable.get("");
		public static final String SIXTEENTH = StringTable.get("");
		public static final String SEVENTEENTH = StringTable.get("");
		public static final String EIGHTEENTH = StringTable.get("");
		public static final String NINETEENTH = StringTable.get("");
		public static final String TWENTIETH = StringTable.get("");
		public static final String TWENTY_FIRST = StringTable.get("");
		public static final String TWENTY_SECOND = StringTable.get("");
		public static final String TWENTY_THIRD = StringTable.get("");
		public static final String TWENTY_FOURTH = StringTable.get("");
		public static final String TWENTY_FIFTH = StringTable.get("");
		public static final String TWENTY_SIXTH = StringTable.get("");
		public static final String TWENTY_SEVENTH = StringTable.get("");
		
	}

	interface ConstantsGroup45 {

		public static final String FIRST = StringTable.get("");
		public static final String SECOND = StringTable.get("");
	}

	interface ConstantsGroup46 {

		/**
		 * Kept separate from ConstantsGroup45, so reading one of these does not trigger that
		 * group's lookups.
		 */
		public static final String FIRST = StringTable.get("");
		public static final String SECOND = StringTable.get("");
	}

	interface ConstantsGroup47 {

		/**
		 * If any of these eighteen lookups throws during initialization, the first read fails with
		 * ExceptionInInitializerError and every later read of any field in this group fails with
		 * NoClassDefFoundError.
		 */
		public static final String FIRST = StringTable.get("");
		public static final String SECOND = StringTable.get("");
		public static final String THIRD = StringTable.get("");
		public static final String FOURTH = StringTable.get("");
		public static final String FIFTH = StringTable.get("");
		public static final String SIXTH = StringTable.get("");
		public static final String SEVENTH = StringTable.get("");
		public static final String EIGHTH = StringTable.get("");
		public static final String NINTH = StringTable.get("");
		public static final String TENTH = StringTable.get("");
		public static final String ELEVENTH = StringTable.get("");
		public static final String TWELFTH = StringTable.get("");
		public static final String THIRTEENTH = StringTable.get("");
		public static final String FOURTEENTH = StringTable.get("");
		public static final String FIFTEENTH = StringTable.get("");
		public static final String SIXTEENTH = StringTable.get("");
		public static final String SEVENTEENTH = StringTable.get("");
		public static final String EIGHTEENTH = StringTable.get("");

	}
}
