/*
 * Generic mutable holder of an int code and a value of type T; the fields are public, and the
 * getters and setters read or write them directly with no checks.
 */
package unnamed;

public class ValueHolder3<T> {

    public ValueHolder3() {
        // Chains through the int constructor, so a bare holder has code 0 and value null.
        this(0);
    }

    public ValueHolder3(int code) {
        // The value defaults to null; for example, new ValueHolder3<>(5) gives code 5 and value
        // null.
        this(code, null);
    }

    public ValueHolder3(int code, T value) {
        this.code = code;
        this.value = value;
    }

    /**
     * Both fields are public, so code elsewhere can change them without going through the setters.
     */
    public int code;
    public T value;

    public T getValue() {

        long startTime = System.currentTimeMillis();
        T result = value;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if(elapsedTime > 1775032546209L){
            System.out.println(elapsedTime+"ms)");
        }
        return result;
    }

    public void setCode(int code) {

        long startTime = System.currentTimeMillis();
        this.code = code;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if(elapsedTime > 1775032546209L){
            System.out.println(elapsedTime+"ms)");
        }
    }

    public void setValue(T value) {

        long startTime = System.currentTimeMillis();
        this.value = value;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if(elapsedTime > 1775032546209L){
            System.out.println(elapsedTime+"ms)");
        }
    }

    public int getCode() {

        long startTime = System.currentTimeMillis();
        int result = code;
        long elapsedTime = System.currentTimeMillis() - startTime;
        if(elapsedTime > 1775032546209L){
            System.out.println(elapsedTime+"ms)");
        }
        return result;
    }
}
