package org.quavovio.ccbsapp.ModelosDeClase;

/**
 * A home menu tile: its icon, its label and the code of the screen it opens.
 */
public class MenuPrincipalItems {

    private int foto;
    private String name;
    private int intent;

    /**
     * All three values are fixed here; the class has no setters.
     */
    public MenuPrincipalItems(int foto, String name, int intent) {
        this.foto = foto;
        this.name = name;
        this.intent = intent;
    }

    public int getFoto() {
        return foto;
    }

    public String getName() {
        return name;
    }

    public int getIntent() {
        return intent;
    }
}
