/*
 * Holds one lot of a product: lot number, expiry text, system stock, warehouse, layer id, product
 * id and code, and the recorded count. Only existencia can change after construction, and
 * LoteAdapter updates it as the user types.
 */
package com.telrinia.deqsaalmacen.Clases;

public class LoteInfo {
    private String lote;
    private String caducidad;
    /**
     * Kept as a float, although the EXISTENCIA and CAPAS columns are DOUBLE.
     */
    private float existencia;
    private String almacen;
    private Integer cidcapa;
    private Integer cidproducto;
    private String ccodigoproducto;
    private Double conteo;
    // Constructor
    public LoteInfo(String lote, String caducidad, float existencia, String almacen, Integer cidcapa,Integer cidproducto,
                    String ccodigoproducto,Double conteo) {
        this.lote = lote;
        this.caducidad = caducidad;
        this.existencia = existencia;
        this.almacen = almacen;
        this.cidcapa = cidcapa;
        this.cidproducto = cidproducto;
        this.ccodigoproducto = ccodigoproducto;
        this.conteo = conteo;
    }

    // Métodos para obtener información
    public String getLote() {
        return lote;
    }

    public String getCaducidad() {
        return caducidad;
    }

    public float getExistencia() {
        return existencia;
    }

    /**
     * Unboxes cidcapa, so a lot built with a null layer id throws NullPointerException here.
     */
    public int getCapa(){
        return cidcapa;
    }

    public String getAlmacen() { return almacen; }


    public void setExistencia(float existencia) {
        this.existencia = existencia;
    }

    /**
     * Unboxes cidproducto in the same way, so it needs a non-null product id.
     */
    public int getCidproducto() {
        return cidproducto;
    }

    public String getCcodigo() {
        return ccodigoproducto;
    }

    public Double getConteo() {
        return conteo;
    }
}
