package it.calvino.cpd;

import it.calvino.cpd.gui.global.RootPaneReference;
import it.calvino.cpd.interfaces.ITestHandler;
import it.calvino.cpd.usermanagement.User;

import java.awt.Color;
import java.awt.GraphicsDevice;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Classe che rappresenta l'esame in corso
 * 
 */
public class TestHandler implements ITestHandler {

    private boolean userLoggedIn;

    private boolean dsa;

    private boolean isEsameAnnullato = false;

    private Integer extraTime = 0;

    private User user = new User();

    /**
     * Cerca l'immagine sotto forma di risorsa e la carica come immagine (Icona)
     */
    public static ImageIcon loadImage(String imgUrl) {
        return new ImageIcon(loadURL(imgUrl));
    }

    public static URL loadURL(String imgUrl) {
        return getClassLoader().getResource(imgUrl);
    }

    private static ClassLoader getClassLoader() {
        return TestHandler.class.getClassLoader();
    }

    /**
     * Cerca il path e carica la risorsa come stream
     * 
     * @return ObjectInputStream
     * @throws IOException
     */
    public static ObjectInputStream loadStream(String path) throws IOException {
        return new ObjectInputStream(getClassLoader().getResourceAsStream(path));
    }

    public static Color getBackgroundColor() {
        return Constants.BACK_COLOR;
    }

    public void restartTest() {
        this.user = new User();
    }

    /**
     * Verifica se sul dispositivo del frame principale e' attiva una finestra a schermo pieno
     * 
     * @return true se e' presente una finestra a schermo pieno
     */
    public boolean checkFullScreen() {
        GraphicsDevice device = ((JFrame) RootPaneReference.getInstance().getRootPaneContainer()).getGraphicsConfiguration().getDevice();
        return device.getFullScreenWindow() != null;
    }

    public boolean isSetKeyBindings() {
        return true;
    }

    public boolean isSpecialTimeRequired() {
        return this.extraTime > 0 || this.dsa;
    }

    public void setUserLoggedIn(boolean userLoggedIn) {
        this.userLoggedIn = userLoggedIn;
    }

    public boolean isUserLoggedIn() {
        return userLoggedIn;
    }

    public boolean isDsa() {
        return dsa;
    }

    public void setDsa(boolean dsa) {
        this.dsa = dsa;
    }

    public boolean isEsameAnnullato() {
        return isEsameAnnullato;
    }

    @Override
    public void setEsameAnnullato(boolean isEsameAnnullato) {
        this.isEsameAnnullato = isEsameAnnullato;
    }

    public Integer getExtraTime() {
        return extraTime;
    }

    public void setExtraTime(Integer extraTime) {
        this.extraTime = extraTime;
    }

    @Override
    public User getUser() {
        return this.user;
    }
}
