/**
 * Fixed-capacity card set whose slots are filled at construction with unavailable placeholders.
 * Available cards stay packed at the front and left counts them, so slots 0 to left-1 hold the
 * live cards in insertion order.
 */
public class dizi {
    public kagit base[];
    public int size = 0;
    public int left = 0;
    public  dizi(int val){
        base = new kagit[val];
        size = val;
        for (int i = 0; i < size; i++){
            base[i] = new kagit();
        }
    }

    /**
     * Repeats passes that swap an unavailable slot with an available one after it until nothing
     * moves. The order of available cards is kept, so A, gap, B becomes A, B, gap.
     */
    public void reindex(){
        boolean changed = true;

        while (changed){
            changed = false;
            for (int i = 1; i < size; i++){
                if (!base[i - 1].isavailable() && base[i].isavailable()){
                    kagit temp = base[i - 1];
                    base[i - 1] = base[i];
                    base[i] = temp;
                    changed = true;

                }
            }
        }
    }

    /**
     * Matches on both type and value, searching only the first left slots.
     */
    public boolean removecard(kagit toremove) {
        int Cindex = 0;
        boolean found = false;
        for (int i = 0; i < left && !found; i++) {
            if (base[i].gettype() == toremove.gettype()) {
                if (base[i].getval() == toremove.getval()) {
                    Cindex = i;
                    found = true;

                }
            }
        }
        if (found && base[Cindex].isavailable()) {
            base[Cindex].setunavailable();
            this.reindex();
            left--;
        }
        return found;
    }

    /**
     * Fills the first unavailable slot; if every slot is available, the scan runs past the array
     * and throws.
     */
    public void addcard(kagit newcard) {
        int i = 0;
        while (base[i].isavailable())i++;

        base[i] = newcard;
        left++;

    }
    /**
     * Returns a new card carrying the slot's availability, value and type, so later changes to the
     * slot do not affect it.
     */
    public kagit copycard(int  index){
        kagit temp = new kagit();
        if (base[index].isavailable())temp.setavailable();
        else temp.setunavailable();
        temp.setval(base[index].getval());
        temp.setType(base[index].gettype());
        return temp;
    }

}
