/*
 * Holds one event as read from the database, with each field filled from the child of the same
 * name.
 */
package org.quavovio.ccbsapp.ModelosDeClase;

/**
 * An event of an "Eventos/&lt;mes&gt;&lt;year&gt;" node.
 */
public class Eventos {

    private String titulo;
    private String dia;
    private String dianame;
    private String hora;
    private String lugar;
    private String imagen;
    private String description;
    private String id;
    /**
     * These stay 0 when the stored event has no latitud or longitud; the day, by contrast, is kept
     * as text rather than as a number.
     */
    private double latitud;
    private double longitud;

    /**
     * Database deserialization needs this no-argument constructor.
     */
    public Eventos() {
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDia() {
        return dia;
    }

    public String getDianame() {
        return dianame;
    }

    public String getHora() {
        return hora;
    }

    public String getLugar() {
        return lugar;
    }

    public String getImagen() {
        return imagen;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public double getLatitud() {
        return latitud;
    }

    public double getLongitud() {
        return longitud;
    }
}
