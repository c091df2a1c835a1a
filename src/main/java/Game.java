/*
 * Plays a two-player card game between the user and the computer. newgame deals a deck into four
 * floor cards and two hands. userthrow and CPUthrow move a hand card onto the floor stack yer, and
 * whichtotrow chooses the computer's card. checkground and checkscore value a capture. checklevel
 * compares point totals against pot, changes GameNudity and redeals through newgame.
 */
import java.util.Random;

public class Game {
      /**
       * Holds the winner from the latest checkscore call, 0 for the computer and 1 for the user;
       * newgame resets it to -1.
       */
      public int last = -1;
      public int Pcount = 0;
      public int Ccount = 0;
      public int PPoint = 0;
      public int CPoint = 0;
      public int turn = 1;
      public dizi DS = new dizi(52);

      public dizi hidden = new dizi(3);
      public dizi Uhand = new dizi(5);
      public dizi Chand = new dizi(5);
      public dizi yer = new dizi(52);
      public dizi memory;
      /**
       * Volatile so that writes are seen by other threads; checklevel sets it to 1.
       */
      public volatile int GameState = 0;
      public int GameNudity = 0;
      public int cPoints = 0;
      public int uPoints = 0;
      /**
       * Set to 1 by userthrow and to 0 by CPUthrow.
       */
      public int cardthrower = -1;
      /**
       * uPoints or cPoints must reach this before checklevel picks a winner.
       */
      public int pot = 51;
      public boolean degistir = false;
      boolean ft = false;


      public Game() {
      this.newgame();
  }


      /**
       * Each value 14 or 11 scores 1, a 10 of type 3 scores 3 and a 2 of type 0 scores 2. A floor
       * of 11, 10 of type 3 and 5 gives 1 + 3 = 4.
       */
      public int calcfloor(){
          int floorval = 0;
          for (int i = 0; i < yer.left; i++){
              if (yer.base[i].getval() == 14)floorval++;
              if (yer.base[i].getval() == 11)floorval++;
              if (yer.base[i].getval() == 10 && yer.base[i].gettype() == 3  )floorval += 3;
              if (yer.base[i].getval() == 2 && yer.base[i].gettype() == 0)floorval += 2;
          }
          return floorval;
      }

      /**
       * Returns -1 while both totals are below pot, and also on a tie. A user win returns 0 and
       * redeals while GameNudity is under 3, else it returns 1. A computer win returns 2 and
       * redeals while GameNudity is above 0, else it returns 3. Both totals are zeroed first, so
       * only one branch can run.
       */
      public int checklevel(){//1 User Win 2 CPU Win
          int isend = -1;

          if (uPoints >= pot ||cPoints >= pot){
              if (uPoints > cPoints){
                  cPoints = 0; uPoints = 0;
                  if (GameNudity < 3){GameNudity++; isend = 0; this.newgame();}
                  else {GameNudity++; isend = 1;}
              }
              if (cPoints > uPoints){
                  cPoints = 0; uPoints = 0;
                  if (GameNudity > 0) {GameNudity--; GameState = 1; isend = 2; this.newgame();}
                  else isend = 3;
              }

              }
          return isend;
      }
  /**
   * Adds the floor size to the winner's card count and any non-negative checkground value to that
   * player's points; the result is always 0.
   */
  public int checkscore(int winner) {//Winner 0:PC:1:User:
      int isend = 0;
      last = winner;
      if (winner == 0){
          Ccount += yer.left;
          if (this.checkground() >= 0)
          CPoint += this.checkground();
          }
      else if (winner == 1){
          Pcount += yer.left;
          if (this.checkground() >= 0)
          PPoint += this.checkground();
  }
      return isend;
  }

      /**
       * With exactly two cards, two 11s give 22 and a top 11 over another card gives calcfloor.
       * Two 14s give 12, two 2s with one of type 0 give 12, and two 10s with one of type 3 give
       * 13. Any other equal pair, such as 7 on 7, gives 10. With more cards, a top card that
       * equals the one below or has value 11 gives calcfloor. Every other case gives -1.
       */
      public int checkground() {
          if (yer.left < 2)return -1;
          else if (yer.left == 2){
              if (yer.base[yer.left - 1].getval() == 11){
                  if (yer.base[yer.left - 2].getval() == 11) return 22;
                  else return this.calcfloor();
              }
              if (yer.base[yer.left - 1].getval() == 14 && yer.base[yer.left - 2].getval() == 14) return 12;
              if (yer.base[yer.left - 1].getval() == 2 && yer.base[yer.left - 2].getval() == 2) {
                  if (yer.base[yer.left - 1].getval() == 2 && yer.base[yer.left - 1].gettype() == 0) return 12;
                  else if (yer.base[yer.left - 2].getval() == 2 && yer.base[yer.left - 2].gettype() == 0) return 12;
              }
              if (yer.base[yer.left - 1].getval() == 10 && yer.base[yer.left - 2].getval() == 10) {
                  if (yer.base[yer.left - 1].getval() == 10 && yer.base[yer.left - 1].gettype() == 3) return 13;
                  else if (yer.base[yer.left - 2].getval() == 10 && yer.base[yer.left - 2].gettype() == 3) return 13;
              }
              if (yer.base[yer.left - 1].getval() == yer.base[yer.left - 2].getval()) return 10;
              return -1;
          }
          else if (yer.base[yer.left - 1].getval() == yer.base[yer.left - 2].getval() || yer.base[yer.left - 1].getval() == 11) {
              return this.calcfloor();
          }

          return -1;
      }

      /**
       * Mixes three draws with int overflow, negates a negative result and reduces it modulo ul. A
       * zero ul throws from that modulo, which sits outside the retry loop.
       */
      public int getarandomval(int ul) {//Rnd Generator
              boolean fault = true;
              int val = 0;

              while (fault) {
                  try {
                      Random Rnd = new Random();
                      val = Rnd.nextInt() * Rnd.nextInt() + Rnd.nextInt();
                      if (val < 0) val *= -1;
                      fault = false;
                  } catch (ArithmeticException I) {
                      fault = true;
                  }
              }
          return val % ul;
          }

      /**
       * Index i becomes type i/13 and value 2 + i%13, so i = 25 is type 1, value 14.
       */
      public void setdeste() {
          DS = new dizi(52);
          kagit temp;
          for (int i = 0; i < 52; i++) {
              temp = new kagit();
              temp.setType(i / 13);
              temp.setval(2 + i % 13);
              temp.setavailable();
              DS.addcard(temp);
          }
      }

      public void userthrow(int selectedindex) {
          // The card is copied before removal because removecard reindexes the hand, and this slot
          // then holds another card.
          yer.addcard(Uhand.copycard(selectedindex));
          Uhand.removecard(Uhand.base[selectedindex]);
          cardthrower = 1;
      }

      /**
       * Returns the first card matching the top floor value, else the first 11, else the card MDD
       * picks; an empty floor uses MDDWV.
       */
      public int whichtotrow() {
          if (yer.left >= 1) {
              int tval = yer.base[yer.left - 1].getval();
              for (int i = 0; i < Chand.left;i++){
                  if (Chand.base[i].getval() == tval)return i;
              }
              for (int i = 0; i < Chand.left;i++){
                  if (Chand.base[i].getval() == 11)return i;
              }
              return this.MDD();
          }
          else return this.MDDWV();
      }

      public void CPUthrow(int tr) {
          yer.addcard(Chand.copycard(tr));
          Chand.removecard(Chand.base[tr]);
          cardthrower = 0;
      }

      /**
       * DS must not be empty. Its live cards fill its first left slots, so the random index lands
       * on one, and that card is then removed by type and value.
       */
      public kagit giveacard() {
          kagit temp = new kagit();
          int rnd = this.getarandomval(DS.left);
          temp.setavailable();
          temp.setType(DS.base[rnd].gettype());
          temp.setval(DS.base[rnd].getval());
          DS.removecard(temp);
          return temp;
      }

      public dizi createhand() {
          dizi temp = new dizi(4);
          for (int i = 0; i < 4;i++){
              temp.addcard(this.giveacard());
          }
          return temp;
      }

       /**
        * When memory is full, the oldest card in slot 0 is dropped and reindex shifts the rest
        * forward. The floor must not be empty.
        */
       public void addtomemory(){
          kagit temp = yer.copycard(yer.left - 1);
          if (memory.left >= memory.size)memory.removecard(memory.base[0]);
          memory.addcard(temp);
       }

       /**
        * Returns the hand index whose value appears most often in memory, and ties keep the
        * earlier card. Memory 5, 5, 9 with hand 9, 5, 3 gives counts 1, 2, 0, so index 1.
        */
       public int MDD() {
           int[] count = new int[18];
           for (int i = 0; i < 18; i++) {
               count[i] = 0;
           }
           for (int i = 0; i < memory.left; i++) {
               count[memory.base[i].getval()]++;
           }
           int now = 0, nowcount = 0;
           for (int i = 0; i < Chand.left; i++) {
               if (count[Chand.base[i].getval()] > nowcount) {
                   now = i;
                   nowcount = count[Chand.base[i].getval()];
               }
           }
           return now;
       }


       /**
        * Works like MDD but skips 11s and breaks ties toward the later card; a hand of only 11s
        * returns 0.
        */
       public int MDDWV() {
           int[] count = new int[18];
           for (int i = 0; i < 18; i++) {
               count[i] = 0;
           }
           for (int i = 0; i < memory.left; i++) {
               count[memory.base[i].getval()]++;
           }
           int now = 0, nowcount = 0;
           for (int i = 0; i < Chand.left; i++) {
               if (Chand.base[i].getval() != 11) if (count[Chand.base[i].getval()] >= nowcount) {
                   now = i;
                   nowcount = count[Chand.base[i].getval()];
               }
           }
           return now;
       }



      public void newgame() {
          last = -1;
          this.setdeste();
          yer = new dizi(52);
          // The first three floor cards are also copied into hidden.
          yer.addcard(this.giveacard());
          hidden = new dizi(3);
          hidden.addcard(yer.copycard(yer.left - 1));
          yer.addcard(this.giveacard());
          hidden.addcard(yer.copycard(yer.left - 1));
          yer.addcard(this.giveacard());
          hidden.addcard(yer.copycard(yer.left - 1));
          yer.addcard(this.giveacard());
          ft = true;
          Uhand = this.createhand();
          Chand = this.createhand();
          // GameNudity 2 gives 2*3+5 = 11 memory slots.
          memory = new dizi(GameNudity * 3 + 5);
      }


  }
