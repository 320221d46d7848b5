/*
 * Empty abstract class that declares no fields or methods.
 */
package com.daldatec.transporte.ObjetosComunicaciones;

public abstract class ObjetoComunicacionBase {
}
