/*
 * Holds program-wide constants grouped in nested interfaces, whose fields are implicitly public
 * static final. The four status codes are plain int literals. Every text, label and message is
 * instead produced by a StringTable.decode call, so those values are computed at run time rather
 * than inlined at compile time.
 */
package unnamed;

public interface Constants {

  /**
   * These are compile-time constants, so their values are copied into the classes that use them.
   */
  interface StatusCodes {
    int STATUS_1 = 1;
    int STATUS_2 = 2;
    int STATUS_3 = 3;
    int STATUS_4 = 4;
  }

  /**
   * Using any one field here initializes the whole interface and runs all 25 decode calls at once;
   * the label and message groups behave the same way.
   */
  interface EncodedTexts {
  String TEXT_1 = StringTable.decode("");
    String TEXT_2 = StringTable.decode("");
    String TEXT_3 = StringTable.decode("");
    String TEXT_4 = StringTable.decode("");
    String TEXT_5 = StringTable.decode("");
    String TEXT_6 = StringTable.decode("");
    String TEXT_7 = StringTable.decode("");
    String TEXT_8 = StringTable.decode("");
    String TEXT_9 = StringTable.decode("");
    String TEXT_10 = StringTable.decode("");
    String TEXT_11 = StringTable.decode("");
    String TEXT_12 = StringTable.decode("");
    String TEXT_13 = StringTable.decode("");
    String TEXT_14 = StringTable.decode("");
    String TEXT_15 = StringTable.decode("");
    String TEXT_16 = StringTable.decode("");
    String TEXT_17 = StringTable.decode("");
    String TEXT_18 = StringTable.decode("");
    String TEXT_19 = StringTable.decode("");
    String TEXT_20 = StringTable.decode("");
    String TEXT_21 = StringTable.decode("");
    String TEXT_22 = StringTable.decode("");
    String TEXT_23 = StringTable.decode("");
    String TEXT_24 = StringTable.decode("");
    String TEXT_25 = StringTable.decode("");
  }

  interface EncodedLabels {
  String LABEL_1 = StringTable.decode("");
    String LABEL_2 = StringTable.decode("");
    String LABEL_3 = StringTable.decode("");
    String LABEL_4 = StringTable.decode("");
    String LABEL_5 = StringTable.decode("");
    String LABEL_6 = StringTable.decode("");
    String LABEL_7 = StringTable.decode("");
    String LABEL_8 = StringTable.decode("");
    String LABEL_9 = StringTable.decode("");
    String LABEL_10 = StringTable.decode("");
  }

  interface EncodedMessages {
  String MESSAGE_1 = StringTable.decode("");
    String MESSAGE_2 = StringTable.decode("");
    String MESSAGE_3 = StringTable.decode("");
  }

}
