package org.quavovio.ccbsapp.ModelosDeClase;

/**
 * An article of the "Capsulas" node; fecha is the time in epoch milliseconds.
 */
public class Capsula {

    private String titulo;
    private String mensaje;
    private Long fecha;
    private String foto;
    private String userfoto;
    private String key_id;

    /**
     * Firebase builds the object through this no-argument constructor.
     */
    public Capsula() {
    }

    public String getTitulo() {
        return titulo;
    }

    public String getMensaje() {
        return mensaje;
    }

    public Long getFecha() {
        return fecha;
    }

    public String getFoto() {
        return foto;
    }

    public String getUserfoto() {
        return userfoto;
    }

    /**
     * Firebase matches keys to getter names, so this getter reads the key "key_id".
     */
    public String getKey_id() {
        return key_id;
    }
}
