/*
 * Holds named groups of strings, each filled in by a StringDecoder.lookup call when its interface
 * is initialized, plus one group of small integer codes. Because the lookups are method calls, the
 * string fields are not compile-time constants. The JVM runs the lookups of a nested interface in
 * declaration order the first time any field of that interface is read. Each nested interface
 * initializes on its own, apart from the outer interface. The integer codes in IntCodes are
 * compile-time constants and are copied into any class that reads them.
 */
package unnamed;

/**
 * Every field declared here is implicitly public, static and final. Callers read them by qualified
 * name or by implementing the interface. The nested interfaces are implicitly static members, so
 * using them needs no instance of anything.
 */
public interface StringConstants {
    /**
     * Runs when StringConstants itself is initialized. Touching a nested interface such as
     * StringConstantsA does not initialize the outer interface, so this lookup runs separately
     * from theirs.
     */
    String EMPTY = StringDecoder.lookup("");

    /**
     * If StringDecoder.lookup throws while these four fields are being set, the first access fails
     * with ExceptionInInitializerError. Every later access to this interface then fails with
     * NoClassDefFoundError, so a lookup failure surfaces far from the lookup call.
     */
    interface StringConstantsA {
        String text1 = StringDecoder.lookup("");
        String text2 = StringDecoder.lookup("");
        String text3 = StringDecoder.lookup("");
        String text4 = StringDecoder.lookup("");
    }

    /**
     * These eight lookups run one after another in textual order during initialization. While that
     * runs, a field declared further down still holds null, so no lookup here can usefully depend
     * on a later sibling.
     */
    interface StringConstantsB {
        String text1 = StringDecoder.lookup("");
        String text2 = StringDecoder.lookup("");
        String text3 = StringDecoder.lookup("");
        String text4 = StringDecoder.lookup("");
        String text5 = StringDecoder.lookup("");
        String text6 = StringDecoder.lookup("");
        String text7 = StringDecoder.lookup("");
        String text8 = StringDecoder.lookup("");
    }

    /**
     * Callers compiled against these fields load the value at run time rather than having it
     * inlined. A change in what lookup returns for them therefore takes effect without recompiling
     * those callers.
     */
    interface StringConstantsC {
        String text1 = StringDecoder.lookup("");
        String text2 = StringDecoder.lookup("");
        String text3 = StringDecoder.lookup("");
    }

    /**
     * Reading any of these five fields initializes only StringConstantsD. The lookups of the other
     * groups stay unrun until one of their own fields is used.
     */
    interface StringConstantsD {
        String text1 = StringDecoder.lookup("");
        String text2 = StringDecoder.lookup("");
        String text3 = StringDecoder.lookup("");
        String text4 = StringDecoder.lookup("");
        String text5 = StringDecoder.lookup("");
    }

    /**
     * The JVM initializes this interface once. Any other thread that reads a field while text1 to
     * text4 are being filled waits until initialization completes, so no thread sees a half-set
     * group.
     */
    interface StringConstantsE {
        String text1 = StringDecoder.lookup("");
        String text2 = StringDecoder.lookup("");
        String text3 = StringDecoder.lookup("");
        String text4 = StringDecoder.lookup("");
    }

    /**
     * A class implementing this interface together with another group, such as StringConstantsE,
     * inherits both sets of textN names. Any unqualified use of a shared name like text2 is then a
     * compile error for ambiguity and must be qualified with the interface name.
     */
    interface StringConstantsF {
        String text1 = StringDecoder.lookup("");
        String text2 = StringDecoder.lookup("");
        String text3 = StringDecoder.lookup("");
        String text4 = StringDecoder.lookup("");
    }

    /**
     * Unlike the string groups, these are compile-time constants, and javac copies each value into
     * every class that reads it. Reading them therefore never initializes IntCodes, and they can
     * serve as switch case labels. Changing a value here has no effect on already compiled callers
     * until they are recompiled. The seven fields hold the distinct values 0 through 6.
     */
    interface IntCodes {
        /**
         * Each name spells out its own value, so the declaration order carries no meaning;
         * reordering these lines would change nothing for any caller.
         */
        int codeZero = 0;
        int codeFive = 5;
        int codeThree = 3;
        int codeTwo = 2;
        int codeSix = 6;
        int codeOne = 1;
        int codeFour = 4;
    }

    /**
     * All sixteen lookups run back to back when this group is first used. A caller that needs just
     * text1 still pays for text1 through text16.
     */
    interface StringConstantsG {
        String text1 = StringDecoder.lookup("");
        String text2 = StringDecoder.lookup("");
        String text3 = StringDecoder.lookup("");
        String text4 = StringDecoder.lookup("");
        String text5 = StringDecoder.lookup("");
        String text6 = StringDecoder.lookup("");
        String text7 = StringDecoder.lookup("");
        String text8 = StringDecoder.lookup("");
        String text9 = StringDecoder.lookup("");
        String text10 = StringDecoder.lookup("");
        String text11 = StringDecoder.lookup("");
        String text12 = StringDecoder.lookup("");
        String text13 = StringDecoder.lookup("");
        String text14 = StringDecoder.lookup("");
        String text15 = StringDecoder.lookup("");
        String text16 = StringDecoder.lookup("");
    }

    /**
     * This is the largest group by far, text1 through text144. The first read of any one field
     * runs all 144 lookup calls before it returns, the most calls of any initializer in this
     * interface.
     */
    interface StringConstantsH {
        String text1 = StringDecoder.lookup("");
        String text2 = StringDecoder.lookup("");
        String text3 = StringDecoder.lookup("");
        String text4 = StringDecoder.lookup("");
        String text5 = StringDecoder.lookup("");
        String text6 = StringDecoder.lookup("");
        String text7 = StringDecoder.lookup("");
        String text8 = StringDecoder.lookup("");
        String text9 = StringDecoder.lookup("");
        String text10 = StringDecoder.lookup("");
        String text11 = StringDecoder.lookup("");
        String text12 = StringDecoder.lookup("");
        String text13 = StringDecoder.lookup("");
        String text14 = StringDecoder.lookup("");
        String text15 = StringDecoder.lookup("");
        String text16 = StringDecoder.lookup("");
        String text17 = StringDecoder.lookup("");
        String text18 = StringDecoder.lookup("");
        String text19 = StringDecoder.lookup("");
        String text20 = StringDecoder.lookup("");
        String text21 = StringDecoder.lookup("");
        String text22 = StringDecoder.lookup("");
        String text23 = StringDecoder.lookup("");
        String text24 = StringDecoder.lookup("");
        String text25 = StringDecoder.lookup("");
        String text26 = StringDecoder.lookup("");
        String text27 = StringDecoder.lookup("");
        String text28 = StringDecoder.lookup("");
        String text29 = StringDecoder.lookup("");
        String text30 = StringDecoder.lookup("");
        String text31 = StringDecoder.lookup("");
        String text32 = StringDecoder.lookup("");
        String text33 = StringDecoder.lookup("");
        String text34 = StringDecoder.lookup("");
        String text35 = StringDecoder.lookup("");
        String text36 = StringDecoder.lookup("");
        String text37 = StringDecoder.lookup("");
        String text38 = StringDecoder.lookup("");
        String text39 = StringDecoder.lookup("");
        String text40 = StringDecoder.lookup("");
        String text41 = StringDecoder.lookup("");
        String text42 = StringDecoder.lookup("");
        String text43 = StringDecoder.lookup("");
        String text44 = StringDecoder.lookup("");
        String text45 = StringDecoder.lookup("");
        String text46 = StringDecoder.lookup("");
        String text47 = StringDecoder.lookup("");
        String text48 = StringDecoder.lookup("");
        String text49 = StringDecoder.lookup("");
        String text50 = StringDecoder.lookup("");
        String text51 = StringDecoder.lookup("");
        String text52 = StringDecoder.lookup("");
        String text53 = StringDecoder.lookup("");
        String text54 = StringDecoder.lookup("");
        String text55 = StringDecoder.lookup("");
        String text56 = StringDecoder.lookup("");
        String text57 = StringDecoder.lookup("");
        String text58 = StringDecoder.lookup("");
        String text59 = StringDecoder.lookup("");
        String text60 = StringDecoder.lookup("");
        String text61 = StringDecoder.lookup("");
        String text62 = StringDecoder.lookup("");
        String text63 = StringDecoder.lookup("");
        String text64 = StringDecoder.lookup("");
        String text65 = StringDecoder.lookup("");
        String text66 = StringDecoder.lookup("");
        String text67 = StringDecoder.lookup("");
        String text68 = StringDecoder.lookup("");
        String text69 = StringDecoder.lookup("");
        String text70 = StringDecoder.lookup("");
        String text71 = StringDecoder.lookup("");
        String text72 = StringDecoder.lookup("");
        String text73 = StringDecoder.lookup("");
        String text74 = StringDecoder.lookup("");
        String text75 = StringDecoder.lookup("");
        String text76 = StringDecoder.lookup("");
        String text77 = StringDecoder.lookup("");
        String text78 = StringDecoder.lookup("");
        String text79 = StringDecoder.lookup("");
        String text80 = StringDecoder.lookup("");
        String text81 = StringDecoder.lookup("");
        String text82 = StringDecoder.lookup("");
        String text83 = StringDecoder.lookup("");
        String text84 = StringDecoder.lookup("");
        String text85 = StringDecoder.lookup("");
        String text86 = StringDecoder.lookup("");
        String text87 = StringDecoder.lookup("");
        String text88 = StringDecoder.lookup("");
        String text89 = StringDecoder.lookup("");
        String text90 = StringDecoder.lookup("");
        String text91 = StringDecoder.lookup("");
        String text92 = StringDecoder.lookup("");
        String text93 = StringDecoder.lookup("");
        String text94 = StringDecoder.lookup("");
        String text95 = StringDecoder.lookup("");
        String text96 = StringDecoder.lookup("");
        String text97 = StringDecoder.lookup("");
        String text98 = StringDecoder.lookup("");
        String text99 = StringDecoder.lookup("");
        String text100 = StringDecoder.lookup("");
        String text101 = StringDecoder.lookup("");
        String text102 = StringDecoder.lookup("");
        String text103 = StringDecoder.lookup("");
        String text104 = StringDecoder.lookup("");
        String text105 = StringDecoder.lookup("");
        String text106 = StringDecoder.lookup("");
        String text107 = StringDecoder.lookup("");
        String text108 = StringDecoder.lookup("");
        String text109 = StringDecoder.lookup("");
        String text110 = StringDecoder.lookup("");
        String text111 = StringDecoder.lookup("");
        String text112 = StringDecoder.lookup("");
        String text113 = StringDecoder.lookup("");
        String text114 = StringDecoder.lookup("");
        String text115 = StringDecoder.lookup("");
        String text116 = StringDecoder.lookup("");
        String text117 = StringDecoder.lookup("");
        String text118 = StringDecoder.lookup("");
        String text119 = StringDecoder.lookup("");
        String text120 = StringDecoder.lookup("");
        String text121 = StringDecoder.lookup("");
        String text122 = StringDecoder.lookup("");
        String text123 = StringDecoder.lookup("");
        String text124 = StringDecoder.lookup("");
        String text125 = StringDecoder.lookup("");
        String text126 = StringDecoder.lookup("");
        String text127 = StringDecoder.lookup("");
        String text128 = StringDecoder.lookup("");
        String text129 = StringDecoder.lookup("");
        String text130 = StringDecoder.lookup("");
        String text131 = StringDecoder.lookup("");
        String text132 = StringDecoder.lookup("");
        String text133 = StringDecoder.lookup("");
        String text134 = StringDecoder.lookup("");
        String text135 = StringDecoder.lookup("");
        String text136 = StringDecoder.lookup("");
        String text137 = StringDecoder.lookup("");
        String text138 = StringDecoder.lookup("");
        String text139 = StringDecoder.lookup("");
        String text140 = StringDecoder.lookup("");
        String text141 = StringDecoder.lookup("");
        String text142 = StringDecoder.lookup("");
        String text143 = StringDecoder.lookup("");
        String text144 = StringDecoder.lookup("");
    }

    /**
     * The textN numbering restarts at 1 in every group. For example, text27 here has no relation
     * to text27 in StringConstantsH, and callers must name the interface to pick the right one.
     */
    interface StringConstantsI {
        String text1 = StringDecoder.lookup("");
        String text2 = StringDecoder.lookup("");
        String text3 = StringDecoder.lookup("");
        String text4 = StringDecoder.lookup("");
        String text5 = StringDecoder.lookup("");
        String text6 = StringDecoder.lookup("");
        String text7 = StringDecoder.lookup("");
        String text8 = StringDecoder.lookup("");
        String text9 = StringDecoder.lookup("");
        String text10 = StringDecoder.lookup("");
        String text11 = StringDecoder.lookup("");
        String text12 = StringDecoder.lookup("");
        String text13 = StringDecoder.lookup("");
        String text14 = StringDecoder.lookup("");
        String text15 = StringDecoder.lookup("");
        String text16 = StringDecoder.lookup("");
        String text17 = StringDecoder.lookup("");
        String text18 = StringDecoder.lookup("");
        String text19 = StringDecoder.lookup("");
        String text20 = StringDecoder.lookup("");
        String text21 = StringDecoder.lookup("");
        String text22 = StringDecoder.lookup("");
        String text23 = StringDecoder.lookup("");
        String text24 = StringDecoder.lookup("");
        String text25 = StringDecoder.lookup("");
        String text26 = StringDecoder.lookup("");
        String text27 = StringDecoder.lookup("");
    }

    /**
     * A field added here joins this interface's initializer. Its lookup runs with the other 25 on
     * first access, placed by its position in the source, since initializers run in textual order.
     */
    interface StringConstantsJ {
        String text1 = StringDecoder.lookup("");
        String text2 = StringDecoder.lookup("");
        String text3 = StringDecoder.lookup("");
        String text4 = StringDecoder.lookup("");
        String text5 = StringDecoder.lookup("");
        String text6 = StringDecoder.lookup("");
        String text7 = StringDecoder.lookup("");
        String text8 = StringDecoder.lookup("");
        String text9 = StringDecoder.lookup("");
        String text10 = StringDecoder.lookup("");
        String text11 = StringDecoder.lookup("");
        String text12 = StringDecoder.lookup("");
        String text13 = StringDecoder.lookup("");
        String text14 = StringDecoder.lookup("");
        String text15 = StringDecoder.lookup("");
        String text16 = StringDecoder.lookup("");
        String text17 = StringDecoder.lookup("");
        String text18 = StringDecoder.lookup("");
        String text19 = StringDecoder.lookup("");
        String text20 = StringDecoder.lookup("");
        String text21 = StringDecoder.lookup("");
        String text22 = StringDecoder.lookup("");
        String text23 = StringDecoder.lookup("");
        String text24 = StringDecoder.lookup("");
        String text25 = StringDecoder.lookup("");
    }
}
