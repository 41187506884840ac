/*
 * Plain field holder filled by Gson from one catalog entry; every field is a string, and a key
 * missing from the answer leaves its field null.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Parameters;

/**
 * One catalog entry: the app it is for (applink) and the ad settings it carries.
 */
public class AddData {
    public String applink;
    public String counter;
    public String loader;
    public String ads;
}
