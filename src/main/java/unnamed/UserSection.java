package unnamed;

/** The user part of the config answer: the account data (JSON) the user service takes over. */
public class UserSection {
    public String data;
}
