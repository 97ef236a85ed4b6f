package it.calvino.cpd.gui.interfaces;

/**
 * Pointer wrapper for the questions list, part of a navigation mechanism
 *
 */
public interface IDomandaPointer
{
    public int getPointer();
    public void setPointer(int currentPointer);
    public int incrementOne();
    public int decrementOne();
}
