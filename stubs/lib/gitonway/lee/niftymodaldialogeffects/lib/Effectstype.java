package lib.gitonway.lee.niftymodaldialogeffects.lib;

/** Stand-in for the nifty modal dialog effects library: the show effect of a ModalDialog. */
public enum Effectstype {
    Fadein
}
