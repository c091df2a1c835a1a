/*
 * Draws a two-player card table on a MIDP Canvas and runs it as a state machine keyed on
 * G.GameState. keyPressed moves between states on user input. A separate thread runs run(), which
 * plays the CPU's move in state 3 and swaps the background image held in Nude. paint draws
 * whichever screen the current state selects. Text is drawn from a bitmap strip, alphabet.png, by
 * clipping to one glyph cell at a time. The key handler and run() share G, keylock and the
 * volatile flags urgent, urgent2 and taFlag: the key side sets them and run() acts on them and
 * clears them.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class kanvas extends Canvas implements Runnable {
    /**
     * Set by restart(). run() then resets the game to the splash state and clears the flag. It is
     * volatile so the run thread sees writes made on the key event thread.
     */
    volatile boolean urgent = false; 
	/**
	 * Asks run() to load imagez[GameNudity+1] into Nude. It stays true after a load failure, so
	 * the next pass tries again.
	 */
	volatile boolean urgent2 = false;
	/**
	 * Makes run() reload the state-92 image even when imageloded already equals turnaround.
	 */
	volatile boolean taFlag = false;
	/**
	 * Keeps run()'s outer loop going; nothing in this class sets it to false.
	 */
	boolean dandik = true;
	/**
	 * While true, keyPressed ignores every key. It is set before the CPU's move, and run() clears
	 * it once that move is done.
	 */
	boolean keylock = false;
	public boolean SI = false;
	int kaunt = 0;
	/**
	 * Counts hands within a level. In state 4 its parity picks who opens the next hand: even goes
	 * to the user (state 2), odd to the CPU (state 3).
	 */
	int elkaunt = 0;//eller sayacı
	/**
	 * Read once at construction, so a later change in canvas size is not picked up.
	 */
	int S_heigth = this.getHeight();
	int S_width = this.getWidth();
	/**
	 * Face-up card size in pixels. Cards in a row step by Card_W - 6 = 12 px, so they overlap.
	 */
	int Card_H = 22;
	int Card_W = 18;
	/**
	 * Index into G.Uhand.base of the card drawn raised. It goes back to 0 after any FIRE key.
	 */
	int selectedindex = 0;//hangi kart elde seçili
	/**
	 * -1 shows "LETS START...", 1 shows a random positive line, and any other value shows a random
	 * negative one.
	 */
	int screenchanger = -1;//değişkene göre ekranda gözükecek mesaj değişir 1=pozitif; 0=negatif
	/**
	 * State to return to when a key leaves the picture view (state 11).
	 */
	public int oldgamestate = -1;
	/**
	 * Which image Nude currently holds. State 1 compares it with GameNudity+1, while state 92
	 * stores turnaround here after loading imagez[turnaround+1]. -1 forces a reload.
	 */
	public int imageloded = -1;
	int selected = -1;//seçili overlay butonu
	/**
	 * Ranges from 0 to 4 in state 92. It starts at 4 and is set back to 4 when FIRE is pressed
	 * there.
	 */
	int turnaround = 4;//animasyon indexi
	/**
	 * Written when a hand ends in state 21 (value 3) or state 31 (value 2).
	 */
	int nextgamestate = -1;
	/**
	 * Entry 0 is the splash image. Entries 1 to 5 are chosen by GameNudity+1 or turnaround+1.
	 */
	public String[] imagez={"/acilis.png","/01.png","/02.png","/03.png","/04.png","/05.png"};
	/**
	 * Indexed by card value minus 2, so values 2 to 14 map to "2" through "A".
	 */
	public String[] mean = {"2","3","4","5","6","7","8","9","10","J","Q","K","A"};
	public String[] positive = {"I WILL DEAL...","YOU ARE MAKING TRICK."
		,"YOU ARE VERY LUCKY","GOD DAMN IT...","I WILL CONTINUE"};
	public String[] negative = {"HEH HEH HEEE...","LEARN AND COME AGAIN"
		,"PLAY LIKE THIS","GETTING THEM..."};
	/**
	 * Suit icons indexed by gettype(). Types 1 and 3 are also drawn with red rank text; even types
	 * use black.
	 */
	public Image[] Ctype = new Image[4];//card type
	/**
	 * Index 0 is drawn for a two-card ground of equal values, index 1 for other captures, and
	 * index 2 on the game-over screen.
	 */
	public Image[] funy = new Image[3];
	public Image PB;
	public Image Alpha1;
	public Image Nude; 
	public Game G;
	/**
	 * Each glyph cell is Alpha1's width / 41 pixels wide, and character i is drawn at x + i*clipw.
	 * Every 'N' pushes all later characters 1 px to the right. With a 246 px strip, clipw is 6, so
	 * "NO" puts N at x and O at x+7. The Graphics clip is left on the last glyph's cell
	 * afterwards.
	 */
	public void pngstring(Graphics g, String Str, int x, int y){
		int clipw = Alpha1.getWidth() / 41;
		int kayma = 0;
		for (int i = 0; i < Str.length(); i++) {
			char ca = Str.charAt(i);
			drawchar(g, returncharpos(ca), x + (i * clipw)+(kayma), y);
			if(ca == 'N')
				kayma++;
		}
	}
	/**
	 * Length times cell width. It ignores the extra pixel added after each 'N', so strings
	 * containing N draw slightly wider than this.
	 */
	public int pngstringwidth(String Str){
		int clipw = Alpha1.getWidth() / 41;
		return clipw * (Str.length());
	}
	/**
	 * Returns the glyph cell, 0 to 40, in the alphabet strip. Lowercase c, i, o and u have their
	 * own cells. Any other character, space included, gets -5, which pushes the strip off to the
	 * right of the clip, so that cell draws blank.
	 */
	public int returncharpos(char thischar){
		if (thischar == 'A')
			return 0;
		if (thischar == 'B')
			return 1;
		if (thischar == 'C')
			return 2;
		if (thischar == 'c')
			return 3;
		if (thischar == 'D')
			return 4;
		if (thischar == 'E')
			return 5;
		if (thischar == 'F')
			return 6;
		if (thischar == 'G')
			return 7;
		if (thischar == 'H')
			return 8;
		if (thischar == 'I')
			return 9;
		if (thischar == 'i')
			return 10;
		if (thischar == 'J')
			return 11;
		if (thischar == 'K')
			return 12;
		if (thischar == 'L')
			return 13;
		if (thischar == 'M')
			return 14;
		if (thischar == 'N')
			return 15;
		if (thischar == 'O')
			return 16;
		if (thischar == 'o')
			return 17;
		if (thischar == 'P')
			return 18;
		if (thischar == 'R')
			return 19;
		if (thischar == 'S')
			return 20;
		if (thischar == 'T')
			return 21;
		if (thischar == 'U')
			return 22;
		if (thischar == 'u')
			return 23;
		if (thischar == 'V')
			return 24;
		if (thischar == 'Y')
			return 25;
		if (thischar == 'Z')
			return 26;
		if (thischar == '0')
			return 27;
		if (thischar == '1')
			return 28;
		if (thischar == '2')
			return 29;
		if (thischar == '3')
			return 30;
		if (thischar == '4')
			return 31;
		if (thischar == '5')
			return 32;
		if (thischar == '6')
			return 33;
		if (thischar == '7')
			return 34;
		if (thischar == '8')
			return 35;
		if (thischar == '9')
			return 36;
		if (thischar == '.')
			return 37;
		if (thischar == ':')
			return 38;
		if (thischar == '-')
			return 39;
		if (thischar == '%')
			return 40;
		return -5;
	}
	/**
	 * Clips to one cell at (x, y) and draws the whole strip shifted left by character*clipw, so
	 * only the wanted glyph shows. For cell 3 with clipw 6, the strip is drawn at x-18.
	 */
	public void drawchar(Graphics g, int character, int x, int y) {
		int cliph = Alpha1.getHeight();
		int clipw = Alpha1.getWidth() / 41;//41char
		g.setClip(x, y, clipw, cliph);
		g.drawImage(Alpha1, x - (character * clipw), y, Graphics.TOP | Graphics.LEFT);
	}
    /**
     * The guard stops a second call from overwriting oldgamestate with 11.
     */
    public void showpic(){
    	if(G.GameState!=11){
    		oldgamestate = G.GameState;
    		G.GameState = 11;
    		repaint();
    	}
    }
	/**
	 * Only flags the reset for run(). The splash screen, new game and score reset happen on that
	 * thread.
	 */
	public void restart(){
		urgent = true;
		screenchanger = -1;
		elkaunt = 0;
		G.turn = 1;
	}
	public void buttoncheck(){
	}
	public void Drawbuttons(Graphics g){
	}
	/**
	 * An IOException skips every load after the failing one and is swallowed, which leaves those
	 * fields null.
	 */
	public void loadImages() {
		try {
			PB = Image.createImage("/PB.png");
			funy[0] = Image.createImage("/Pisti.png");
			funy[1] =Image.createImage("/hehe.png");
			funy[2] = Image.createImage("/Gameover.png");
			Ctype[1] = Image.createImage("/kupa.png");
			Ctype[2] = Image.createImage("/maca.png");
			Ctype[3] = Image.createImage("/karo.png");
			Ctype[0] = Image.createImage("/sinek.png");
			Nude = Image.createImage("/acilis.png");
			Alpha1 = Image.createImage("/alphabet.png");
		} catch (IOException x) {
		}
	}
	
	/**
	 * Reloads only the splash image, imagez[0], into Nude.
	 */
	public void loadsplash() {
		try {
			Nude = Image.createImage("/acilis.png");
		} catch (IOException x) {
		}
	}

	/**
	 * Draws G.hidden face up in a row centred on the screen, stepping 12 px per card. On a 128 px
	 * wide screen, three cards start at x = 46, 58 and 70.
	 */
	public void drawhidden(Graphics g){
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		int cardTop;
		int cardLeft;
		for (int i = 0; i < G.hidden.left; i++) {
			cardTop = (S_heigth) / 2 - (Card_H) / 2 - 2;
			cardLeft = (i * (Card_W - 6)) + (S_width) / 2 - (Card_W - 6)* 3 / 2;
			g.setColor(255, 255, 255);
			g.fillRect(cardLeft, cardTop, Card_W, Card_H);
			g.setColor(0, 0, 0);
			g.drawRect(cardLeft, cardTop, Card_W, Card_H);
			// The red component is 255 for odd suit types and 0 for even ones.
			g.setColor(255 * (G.hidden.base[i].gettype() % 2), 0, 0);
			g.drawString(mean[G.hidden.base[i].getval() - 2], cardLeft + 2,
					cardTop + 2,Graphics.TOP|Graphics.LEFT);
			g.drawImage(Ctype[G.hidden.base[i].gettype()], cardLeft + 1,
					cardTop + 12,Graphics.TOP|Graphics.LEFT);
		}
	}
	/**
	 * Draws the CPU's cards as PB backs along the top edge, the user's cards along the bottom with
	 * the selected one raised 4 px, and up to the last two ground cards in the middle.
	 */
	public void Drawcard(Graphics g) {
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
		int cardTop;
		int cardLeft;
		for (int i = 0; i < G.Chand.left; i++) {
			cardTop = -10;
			// Right-aligns the CPU row. With 4 cards, card 0 starts at S_width-54 and card 3 at
			// S_width-18.
			cardLeft = (S_width)-((G.Chand.left-i) * (Card_W - 6) + 6);
			g.drawImage(PB, cardLeft, cardTop,Graphics.TOP|Graphics.LEFT);//background for pc's cards
		}

		for (int i = 0; i < G.Uhand.left; i++) {
			int isup = 0;
			if (i == selectedindex) {
				isup = 4;
			} 
			cardTop = (S_heigth) - Card_H + 4 - isup;
			cardLeft = (i * (Card_W - 6));
			g.setColor(255, 255, 255);
			g.fillRect(cardLeft, cardTop, Card_W, Card_H);
			g.setColor(0, 0, 0);
			g.drawRect(cardLeft, cardTop, Card_W, Card_H);
			g.setColor(255 * (G.Uhand.base[i].gettype() % 2), 0, 0);
			g.drawString(mean[G.Uhand.base[i].getval() - 2], cardLeft + 2,
					cardTop + 2, Graphics.TOP|Graphics.LEFT);
			g.drawImage(Ctype[G.Uhand.base[i].gettype()], cardLeft + 1,
					cardTop + 12,Graphics.TOP|Graphics.LEFT);
		}
		// For i = 2 and then 1, draws the second-to-last and then the last card of yer. A card's
		// position follows the parity of its index: odd indexes sit 16 px right and 3 px up. With
		// yer.left = 5, index 3 is drawn offset and index 4 is drawn at S_width/2 - 18.
		for (int i = 2; i > 0; i--) {
			if (G.yer.left-i>=0) {
				int isup = 3 * ((G.yer.left-i) % 2);
				
				cardTop = (S_heigth) / 2 - (Card_H) / 2 - isup - 2;
				cardLeft = S_width / 2 - (Card_W) + ((G.yer.left-i) % 2)
						* (Card_W - 2);
				// While the deck holds more than 35 cards and both hands are still full, the lower
				// ground card is shown as a face-down back.
				if(G.DS.left > 35&&G.Uhand.left==G.Uhand.size&&G.Chand.left==G.Chand.size&&i==2)
					g.drawImage(PB, cardLeft, cardTop,Graphics.TOP|Graphics.LEFT);//background for card on the ground
				else{
					g.setColor(255, 255, 255);
					g.fillRect(cardLeft, cardTop, Card_W, Card_H);
					g.setColor(0, 0, 0);
					g.drawRect(cardLeft, cardTop, Card_W, Card_H);
					g.setColor(255 * (G.yer.base[G.yer.left-i].gettype() % 2), 0, 0);
					g.drawString(mean[G.yer.base[G.yer.left-i].getval() - 2],
							cardLeft + 2, cardTop + 2, Graphics.TOP|Graphics.LEFT);
					g.drawImage(Ctype[G.yer.base[G.yer.left-i].gettype()],
							cardLeft + 1, cardTop + 12,Graphics.TOP|Graphics.LEFT);
				}
			}
		}
	}

	/**
	 * Polls the shared state on its own thread. The inner loop repeats a pass right away when
	 * loading an image throws IOException.
	 */
	public void run() {
		while (dandik) {
			boolean hata = true;
			while (hata) {
				hata = false;
				try {
					// Loads only when the wanted index has changed, so repeated passes do not
					// reload the same image.
					if(G.GameState==1&&imageloded!=(G.GameNudity+1)){
						Nude = Image.createImage(imagez[G.GameNudity+1]);
						imageloded = G.GameNudity+1;
						repaint();
					}
					// Plays the CPU's move. keylock keeps the user from pressing keys during it.
					if (G.GameState == 3) {
						keylock=true;
						// wait 800 ms before the CPU plays
						long x = System.currentTimeMillis()+800;
						while(x>System.currentTimeMillis()){
						}
						G.CPUthrow(G.whichtotrow());
						G.addtomemory();
						// After a capture the game waits in state 31 for a key press.
						if(G.checkground()>=0){
							G.GameState = 31;
						}
						else if (G.Chand.left == 0 && G.Uhand.left == 0) {
							if (G.DS.left == 0) {
								G.GameState=4;
								// last == 0 gives the cards left on the ground to the CPU, and
								// last == 1 gives them to the user.
								if(G.last==0)
									G.CPoint+=G.calcfloor();
								else if(G.last==1)
									G.PPoint+=G.calcfloor();
								G.uPoints+=G.PPoint; G.cPoints+=G.CPoint;
								// Whoever has the higher count gets 3 points; a tie gives nothing.
								if(G.Ccount!=G.Pcount){
									if(G.Ccount>G.Pcount)
										G.cPoints+=3;
									else if(G.Ccount<G.Pcount)
										G.uPoints+=3;
								}
								G.Pcount = 0; G.Ccount = 0; G.PPoint=0;G.CPoint=0;
								// Moves cPoints so that total - target ends in 0, unless that last
								// digit is exactly 3. With turn 2 the target is 32. A total of 40
								// gives remainder 8, so cPoints drops by 8. A total of 45 gives
								// tens 1 and remainder 3, so nothing changes. A total of 30 gives
								// remainder -2, so cPoints rises by 2.
								int total = G.uPoints+G.cPoints; int target = G.turn*16;
								int tens = (total-target)/10;
								int remainder = total-(target+tens*10);
								if(remainder!=0 && 3!=remainder){
									remainder*=-1;
									G.cPoints+=remainder;
								}
							} else {
								G.Uhand = G.createhand();G.Chand = G.createhand();
							}
						}
						// Falls back to state 2 only when neither state 31 nor state 4 was set
						// above.
						if(G.GameState==3)
							G.GameState = 2;
						keylock=false;
						repaint();
					}
					// Loads the image chosen by the arrow keys in state 92. taFlag forces the
					// reload even when the index is unchanged.
					if(G.GameState==92&&(taFlag||imageloded!=turnaround)){
						Nude = Image.createImage(imagez[turnaround+1]);
						repaint();
						imageloded = turnaround;
						taFlag = false;
					}
				} catch (IOException IO) {
					hata = true;
				}
				// GameState is set to 0 before loadsplash and repaint so that the splash screen is
				// what gets painted.
				if (urgent) {
					G.GameState = 0;
					imageloded = -1;
					loadsplash();
					repaint();
					G.GameNudity = 0;
					G.newgame();
					G.cPoints=0;G.uPoints=0;
					urgent = false;
				}
				if (urgent2) {
					try {
						Nude = Image.createImage(imagez[G.GameNudity+1]);
						imageloded = G.GameNudity+1;
						repaint();
						urgent2 = false;
					} catch (IOException IO) {
						urgent2 = true;
					}
				}
			}
		}
	}
	/**
	 * Shows "N-6" with N = 6 - DS.left/8, right-aligned on the bottom text row. For example,
	 * DS.left = 24 shows "3-6".
	 */
	public void showleft(Graphics g){
		String temp =String.valueOf(6-G.DS.left/8)+"-6";
		pngstring(g, temp,S_width-pngstringwidth(temp)-1,S_heigth-Alpha1.getHeight());
		
	}
	/**
	 * G must exist before anything is painted, and loadImages supplies the images that paint and
	 * the text methods read.
	 */
	public kanvas() {
		init();
		loadImages();
	}
	/**
	 * Keeps constructing Game for as long as the constructor throws ArithmeticException.
	 */
	public void init(){
		boolean hata = true;
		while (hata) {
			hata=false;
			try {
				G = new Game();
			} catch(ArithmeticException I){
				hata=true;
			}
		}
	}
	public void showmessages(Graphics g){
	}
	/**
	 * "YOU" is drawn on the first glyph row below the top and "ME" on the second.
	 */
	public void showscore(Graphics g){
		pngstring(g, "ME : "+String.valueOf(G.cPoints), 2,Alpha1.getHeight()*2+1);
		pngstring(g, "YOU : "+String.valueOf(G.uPoints), 2,Alpha1.getHeight());
	}
	/**
	 * Most states clear the screen to white, draw Nude, and then add that state's overlay.
	 */
	public void paint(Graphics g) {
		switch (G.GameState) {
		case 0:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, S_width, S_heigth);
			g.drawImage(Nude, 0, 0,Graphics.TOP|Graphics.LEFT);
			break;
		case 1:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, S_width, S_heigth);
			g.drawImage(Nude, 0, 0,Graphics.TOP|Graphics.LEFT);
			g.fillRect(0, S_heigth-Alpha1.getHeight()-1, S_width, Alpha1.getHeight()+1);
			// The message is picked again on every paint through getarandomval, so a repaint can
			// change which line is shown.
			if(screenchanger==-1)
				pngstring(g, "LETS START...", 10,S_heigth-Alpha1.getHeight());
			else if(screenchanger==1)
				pngstring(g,positive[G.getarandomval(positive.length)],
						10,S_heigth-Alpha1.getHeight());
			else
				pngstring(g,negative[G.getarandomval(negative.length)],
						10,S_heigth-Alpha1.getHeight());
			break;
		case 2:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, S_width, S_heigth);
			g.drawImage(Nude, 0, 0,Graphics.TOP|Graphics.LEFT);
			g.setColor(0, 0, 0);
			Drawcard(g);
			showscore(g);showleft(g);
			break;
		case 3:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, S_width, S_heigth);
			g.drawImage(Nude, 0, 0,Graphics.TOP|Graphics.LEFT);
			g.setColor(0, 0, 0);
			Drawcard(g);
			showscore(g);showleft(g);
			SI=true;
			break;
		case 4:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, S_width, S_heigth);
			g.drawImage(Nude, 0, 0,Graphics.TOP|Graphics.LEFT);
			Drawcard(g);
			g.setColor(255,255,255);
			// A white box behind the "END OF TURN" text, sized by the width of "END OF TURN:X".
			g.fillRect(0,Alpha1.getHeight()*3+2,pngstringwidth("END OF TURN:X")+1,Alpha1.getHeight()+6);
			showleft(g);
			showscore(g);
			pngstring(g,"END OF TURN:"+String.valueOf(G.turn),1,Alpha1.getHeight()*3+4);
			break;
		case 5:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, S_width, S_heigth);
			g.drawImage(Nude, 0, 0,Graphics.TOP|Graphics.LEFT);
			drawhidden(g);
			g.setColor(255,255,255);
			g.fillRect(0, 0, pngstringwidth("CLOSED CARDS")+10,Alpha1.getHeight()+2);
			pngstring(g,"CLOSED CARDS",1,1);
			break;
		case 11:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, S_width, S_heigth);
			g.drawImage(Nude, 0, 0,Graphics.TOP|Graphics.LEFT);
			g.setColor(255, 255, 255);
			g.setColor(0, 0, 0);
			break;
		case 21:
		case 31:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, S_width, S_heigth);
			g.drawImage(Nude, 0, 0,Graphics.TOP|Graphics.LEFT);
			g.setColor(0, 0, 0);
			Drawcard(g);
			if(G.checkground()>=0){
				// Exactly two cards on the ground with equal values draws funy[0]; any other
				// capture draws funy[1].
				if(G.yer.left==2&&G.yer.base[G.yer.left-1].getval()==G.yer.base[G.yer.left-2].getval())
					g.drawImage(funy[0], S_width / 2 - 2, S_heigth/2,Graphics.TOP|Graphics.LEFT);
				else
				g.drawImage(funy[1],S_width/2-2,S_heigth/2, Graphics.TOP|Graphics.LEFT);
			}
			g.setColor(255,255,255);
			g.fillRect(0, Alpha1.getHeight()*3, pngstringwidth("PRESS ANY KEY..")+1,Alpha1.getHeight()+3);
			showscore(g);showleft(g);
			pngstring(g,"PRESS ANY KEY..",1,Alpha1.getHeight()*3+2);
			break;
		case 91:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, S_width, S_heigth);
			g.drawImage(Nude, 0, 0,Graphics.TOP|Graphics.LEFT);
			g.drawImage(funy[2], (S_width-funy[2].getWidth())/2, (S_heigth-funy[2].getHeight())/2, Graphics.TOP|Graphics.LEFT);
			break;
		case 92:
			g.setColor(255, 255, 255);
			g.fillRect(0, 0, S_width, S_heigth);
			g.drawImage(Nude, 0, 0,Graphics.TOP|Graphics.LEFT);
			g.setColor(255, 255, 255);
			g.fillRect(0, S_heigth-Alpha1.getHeight()-1, S_width, Alpha1.getHeight()+1);
			pngstring(g,"-:",0,S_heigth/2);
			pngstring(g,":-",S_width-pngstringwidth(":-"),S_heigth/2);
			pngstring(g, "OHH FUCK...", 10,S_heigth-Alpha1.getHeight());
			break;
		default:
			break;
		}
	}

	private void discard() {

	}

	void refreshthebuttons(){
		
	}
	/**
	 * Does nothing while keylock is set. Otherwise the current state decides what a key does, any
	 * FIRE then resets selectedindex to 0, and the screen is repainted.
	 */
	protected void keyPressed(int keyCode) {
		
		if(!keylock)
			switch (G.GameState) {
			case 0:
				G.GameState = G.GameState + 1;
				break;
			case 1:
				G.GameState = G.GameState + 1;
				break;
			case 2:
				// LEFT wraps around: from index 0 it jumps to the last card in the hand.
				if (getGameAction(keyCode) == LEFT) {
					if (selectedindex - 1 < 0)
						selectedindex = selectedindex+G.Uhand.left-1;
					else{ selectedindex = selectedindex - 1;}
				}
				if (getGameAction(keyCode) == RIGHT) {
					// RIGHT wraps with modulo. This needs Uhand.left > 0, since modulo by zero
					// throws ArithmeticException.
					selectedindex = (selectedindex+1)%(G.Uhand.left);
				}if (G.Uhand.left>selectedindex&&G.GameState == 2)
					if (getGameAction(keyCode) == FIRE) {
						G.userthrow(selectedindex);
						G.addtomemory();
						// After a capture, or once both hands are empty, the game waits in state
						// 21 for a key. Otherwise the CPU plays next in state 3, with keys locked.
						if(G.checkground()>=0||(G.Uhand.left==0&&G.Chand.left==0)){
								G.GameState = 21;
						}else{
							G.GameState = 3;
							keylock = true;
							}
					}
				break;
			case 3:
				if(G.checkscore(1)==0)
					G.yer = new dizi(52);
				if(G.GameState==1)
					screenchanger = 0;
				else if(G.GameState==99||G.GameState==995)
					urgent2 = G.GameNudity==4;
				else{ 
					SI=true;
					G.GameState = 100;
					}
				break;
			case 4:
				// checklevel() picks what follows. -1 deals the next hand with alternating
				// openers. 0 and 2 return to state 1 with a positive or negative message. 1 opens
				// the picture view in state 92. 3 shows game over in state 91.
				switch(G.checklevel()){
					case -1:
						G.newgame();
						elkaunt++;
						G.turn++;
						if(elkaunt%2==0)
							G.GameState = 2;
						else{ G.GameState = 3; keylock = true;}
						break;
					case 0:
						G.GameState = 1;
						screenchanger = 1;
						G.turn=1;
						elkaunt = 0;
						break;
					case 1:
						taFlag = true;
						G.GameState = 92;
						break;
					case 2:
						G.GameState = 1;
						screenchanger = 0;
						G.turn=1;
						elkaunt = 0;
						break;
					case 3:
						G.GameState = 91;
						break;
					default:
						break;
					}
				break;
			case 5:
				// Clearing G.ft stops state 21 from sending the game back to state 5.
				G.GameState = 21;
				G.ft=false; 
				break;
			case 11:
				G.GameState = oldgamestate;
				break;
			case 21:
				// On a capture with G.ft set, the game shows the closed cards in state 5 first.
				if(G.checkground()>=0){
					if(G.ft) {
						G.GameState=5;
					}
					else if(G.checkscore(1)==0)
						G.yer = new dizi(52);
				}
				// Ends the hand with the same scoring and adjustment as the end-of-deck branch in
				// run().
				if(G.GameState!=5&&G.Chand.left==0&&G.Uhand.left==0){
					if(G.DS.left==0){
						if(G.checkground()<0){
							if(G.last==0)
								G.CPoint+=G.calcfloor();
							else if(G.last==1)
								G.PPoint+=G.calcfloor();
						}
						G.GameState=4;
						G.uPoints+=G.PPoint; G.cPoints+=G.CPoint;
						if(G.Ccount!=G.Pcount){
							if(G.Ccount>G.Pcount)
								G.cPoints+=3;
							else if(G.Ccount<G.Pcount)
								G.uPoints+=3;
						}
						G.Pcount = 0; G.Ccount = 0; G.PPoint=0;G.CPoint=0;
						int total = G.uPoints+G.cPoints; int target = G.turn*16;
						int tens = (total-target)/10;
						int remainder = total-(target+tens*10);
						if(remainder!=0&&3!=remainder){
							remainder*=-1;
							G.cPoints+=remainder;
						}
						// The CPU opens next, in contrast to state 31, which records 2.
						nextgamestate = 3;
					} else {
						G.Uhand = G.createhand();G.Chand = G.createhand();
						G.GameState = 3;
						keylock = true;
					}
				}
				else 
					if(G.GameState!=5)
						{ G.GameState = 3; keylock=true;}
				break;
			case 31:
				// Reached after the CPU's capture. The next move is the user's, so keys stay
				// unlocked.
				G.ft = false;
				if(G.checkground()>=0)
					if(G.checkscore(0)>=0)
						G.yer = new dizi(52);
				if(G.Uhand.left==0&&G.Chand.left==0){
					if(G.DS.left==0){
						if(G.checkground()<0){
							if(G.last==0)
								G.CPoint+=G.calcfloor();
							else if(G.last==1)
								G.PPoint+=G.calcfloor();
						}
						G.GameState=4;
						G.uPoints+=G.PPoint; G.cPoints+=G.CPoint;
						if(G.Ccount!=G.Pcount){
							if(G.Ccount>G.Pcount)
								G.cPoints+=3;
							else if(G.Ccount<G.Pcount)
								G.uPoints+=3;
						}
						G.Pcount = 0; G.Ccount = 0; G.PPoint=0;G.CPoint=0;
						int total = G.uPoints+G.cPoints; int target = G.turn*16;
						int tens = (total-target)/10;
						int remainder = total-(target+tens*10);
						if(remainder!=0&&3!=remainder){
							remainder*=-1;
							G.cPoints+=remainder;
						}
						nextgamestate = 2;
					} else {
						G.Uhand = G.createhand();G.Chand = G.createhand();
						G.GameState = 2;
					}
				}
				else 
					G.GameState = 2;
				break;
			case 35:
				// Moves on to the next turn and calls G.newgame() after the state checks.
				G.turn++;
				if(G.checkground()>=0){
					if(G.checkscore(0)==0)
						G.yer = new dizi(52);
				}
				else screenchanger=G.checkscore(G.last);
				if(G.GameState==1)
				;
				else if(G.GameState==99||G.GameState==995)
					urgent2 = true;
				else
					G.GameState=2;
				G.newgame();
				break;
			case 91:
				restart();
				break;
			case 92:
				// turnaround cycles 0..4, which selects imagez[1..5].
				if (getGameAction(keyCode) == LEFT) {
					// Wraps from 0 round to 4.
					turnaround--;
					if(turnaround<0)
						turnaround+=5;
					taFlag=true;
				}
				if (getGameAction(keyCode) ==RIGHT ) {
					turnaround=(turnaround+1)%5;
					taFlag=true;
				}
				// FIRE puts turnaround back to its starting 4 and flags a full restart for run().
				if(getGameAction(keyCode)==FIRE){
					turnaround = 4;
					restart();
				}
				break;
			default:
				break;
		}
		// Resetting here applies in every state, so the next hand starts with its first card
		// selected.
		if(getGameAction(keyCode)==FIRE) selectedindex = 0;
		repaint();
	}


}
