/*
 * Top-level holder whose list Gson fills from the answer's addDatas array; it stays null when that
 * key is absent.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Extras.Parameters;

import java.util.ArrayList;

/**
 * The Gson shape of the app catalog answer that Home parses.
 */
public class MetaValuesData {
    public ArrayList<AddData> addDatas;
}
