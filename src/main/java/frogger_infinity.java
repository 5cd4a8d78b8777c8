/*
 * Runs a Processing Frogger-style game in which the frog crosses two groups of car lanes to score.
 * setup loads the font, images and sounds and places four cars in each lane group. draw runs every
 * frame: it moves and wraps the cars, draws the frog, scores a crossing, clamps the frog to the
 * window and checks collisions against life. keyPressed moves the frog one step per press and
 * restarts after a game over. The fields Frog, life, score and gameOver are shared between draw
 * and the key handlers.
 */
import ddf.minim.AudioSample;
import ddf.minim.Minim;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

public class frogger_infinity extends PApplet {

    PFont F8bit;

        /*TABLEAU*/
    int nbVoiture = 4;
    int[] tab_vehicules_paris_nb = {0,1,2,3,4};
    Voiture[] tab_vehicules_paris = new Voiture[nbVoiture];
    int[] tab_vehicules_marseille_nb = {0,1,2,3};
    Voiture[] tab_vehicules_marseille = new Voiture[nbVoiture];
    /*SONS*/
    Minim minim;
    AudioSample jumpFrog;
    AudioSample S1;
    AudioSample D1;
    /*PERSONNAGE*/
    Heros Frog = new Heros(350,650,50);
    int life=3;
    int score=0;
    boolean gameOver=false;
    boolean keyPress;
    /*IMAGES*/
    PImage imageFond;
    PImage imageFrog;

    public void settings() {
        size(800,600);
    }
    public void setup() {
        F8bit = createFont("zig_____.ttf", 3);
        imageFond = loadImage("Map.png");
        imageFrog = loadImage("Frog.png");

        // tableau des coordonnees des voitures //
        for (int i = 0; i < nbVoiture; i++) {
            // The cast truncates, so speeds are whole values from 5 to 14 pixels per frame.
            int speedAlea = (int)random(5, 15);
            int XAleaD = (int)random(-5, 15);
            int XAleaU = (int)random(15, 25);
            // The loop index spaces lanes 50 pixels apart: paris rows at y 100 to 250, marseille
            // rows at y 350 to 500.
            tab_vehicules_paris[i] = new Voiture(XAleaU, 100 + i*50,speedAlea);
            tab_vehicules_paris[i] = new Voiture(XAleaD, 100 + i*50,speedAlea);
            // Marseille cars get the negated speed so they travel leftward.
            tab_vehicules_marseille[i] = new Voiture(XAleaU,350 + i*50, -speedAlea);
            tab_vehicules_marseille[i] = new Voiture(XAleaD,350 + i*50, -speedAlea);
        }
        imageFrog.resize(50,50);
        /*SONS*/
        minim = new Minim(this);
        jumpFrog = minim.loadSample("jump.wav");
        D1 = minim.loadSample("-1.wav");
        S1 = minim.loadSample("+1.wav");

        textFont(F8bit);
    }
    public void draw() {
        if (Frog.phy >= 800){Frog.phy=50;}
        // After a game over neither the background nor the cars are redrawn, so the last frame
        // stays frozen under the frog and the game over text.
        if(!gameOver) {
            background(imageFond);
            textSize(32);
            fill(255);
            text("LIFE", 11, 40);
            text(life,130, 40);
            text("SCORE", 580, 40);
            text(score,715,40);
            for (int i = 0; i < nbVoiture; i++) {
                // deplacement et dessin voiture //
                tab_vehicules_paris[i].avancer();
                tab_vehicules_paris[i].seDessinerP();
                if (tab_vehicules_paris[i].px > 800){tab_vehicules_paris[i].px=0;}
                tab_vehicules_marseille[i].avancer();
                tab_vehicules_marseille[i].seDessinerM();
                if (tab_vehicules_marseille[i].px < 0){tab_vehicules_marseille[i].px=800;}
            }
        }
        Frog.seDessiner2();
        // Reaching the top row scores a point. From y 550, ten up presses bring the frog to 50,
        // which counts as a crossing and returns it to the bottom.
        if(Frog.phy <=50) {
            Frog.phy = 550;
            score++;
            S1.trigger();
        }
        // Keeps the 50-pixel frog inside the 800-pixel width: 750 + 50 = 800.
        if(Frog.phx >=750){Frog.phx = 750;}
        if(Frog.phx <=0){Frog.phx = 0;}
        if(Frog.phy>=550){Frog.phy = 550;}
        for (int i = 0; i < nbVoiture; i++) {
            // Compares top-left corners. Frog and cars both sit on multiples of 50 in y, so a
            // distance under 25 needs the same row and x within 25.
            float distance = dist(tab_vehicules_paris[i].px,tab_vehicules_paris[i].py,Frog.phx,Frog.phy);
            float distance2 = dist(tab_vehicules_marseille[i].px,tab_vehicules_marseille[i].py,Frog.phx,Frog.phy);
            if (distance<25){
                // A hit from a paris car also sends the marseille car at the same index back to x
                // 0.
                tab_vehicules_paris[i].px=0;
                tab_vehicules_marseille[i].px=0;
                Frog.phx = 350;
                Frog.phy = 550;
                life--;
                D1.trigger();
            }
            if(distance2<25){
                Frog.phx = 350;
                Frog.phy = 550;
                life--;
                tab_vehicules_marseille[i].px=0;
                D1.trigger();
            }
            if(life<=0){
                gameOver=true;
                text("GAME OVER",275,40);
                text("press r to Restart",170,335);
            }
        }
    }
    public void keyPressed(){
        if(!gameOver) {
            // keyPress allows one move per physical press until keyReleased clears it.
            if (key == CODED && !keyPress) {
                keyPress=true;
                if (keyCode == UP) {
                    jumpFrog.trigger();
                    Frog.monter();
                } else if (keyCode == DOWN) {
                    jumpFrog.trigger();
                    Frog.descendre();
                }
                if (keyCode == LEFT) {
                    jumpFrog.trigger();
                    Frog.left();
                } else if (keyCode == RIGHT) {
                    jumpFrog.trigger();
                    Frog.right();
                }
            }
        }
        // Restart restores life and score but leaves the frog and cars where they are.
        if(gameOver && (key == 'r' || key == 'R')){
            gameOver=false;
            life=3;
            score=0;
        }
    }
    public void keyReleased(){
        keyPress = false;
    }

    class Voiture {
        int px;
        int py;
        int vitesse;
        PImage MycarP;
        PImage MycarM;
        boolean sens;
        Voiture(int tempX,int tempY,int tempVitesse) {
            vitesse = (int)random(5,15);
            px = tempX;
            py = tempY;
            vitesse = tempVitesse;
            MycarP = loadImage("carP7.png");
            MycarP.resize(80,50);
            MycarM = loadImage("carM1.png");
            MycarM.resize(80,50);
            if (random(0, 10) % 2 == 0) {
                sens = true;
            } else {
                sens = false;
            }
        }
        /**
         * Both branches add vitesse, so the direction comes from the sign of the speed given in
         * setup.
         */
        public void avancer() {
            if (sens == true) {
                px += vitesse;
            } else {
                px += vitesse;
            }
        }
        public void seDessinerP() {
            image(MycarP, px, py);
        }
        public void seDessinerM() {
            image(MycarM, px, py);
        }
    }
    /**
     * Moves on a grid of vitesse2 pixels; draw, not this class, keeps it inside the window.
     */
    class Heros {
        int phx;
        int phy;
        int vitesse2;
        Heros (int tempX,int tempY, int tempVitesse){
            phx = tempX;
            phy = tempY;
            vitesse2 = tempVitesse;
        }
        public void seDessiner2 () {
            image(imageFrog, phx, phy);
        }
        /**
         * Processing's y axis grows downward, so moving up subtracts.
         */
        public void monter() {
            phy-=vitesse2;
        }
        public void descendre() {
            phy+=vitesse2;
        }
        public void left() {
            phx-=vitesse2;
        }
        public void right() {
            phx+=vitesse2;
        }
    }

    public static void main(String[] passedArgs) {
        // Launches the sketch by its class name, with any command-line arguments appended after
        // it.
        String[] appletArgs = {"frogger_infinity"};
        if (passedArgs != null) {
            PApplet.main(concat(appletArgs, passedArgs));
        } else {
            PApplet.main(appletArgs);
        }
    }
}
