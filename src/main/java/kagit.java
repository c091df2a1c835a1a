/**
 * Playing card holding a value, a type and an availability flag. A new card starts unavailable
 * with value and type 0, and the setters narrow their int argument to short.
 */
public class kagit {
    short value = 0;
    short type = 0;
    boolean available = false;
    public void setval(int val) {
        value = (short) val;
    }

    public void setType(int val) {
        type = (short) val;
    }

    public int getval() {
        return value;
    }

    public int gettype() {
        return type;
    }

    public void setavailable() {
        available = true;
    }

    public void setunavailable() {
        available = false;
    }

    public boolean isavailable() {
        return available;
    }
}
