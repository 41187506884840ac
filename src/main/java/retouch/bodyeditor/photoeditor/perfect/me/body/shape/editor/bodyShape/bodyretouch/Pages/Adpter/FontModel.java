/*
 * Mutable data holder read by AdpFont on each bind; its public fields are changed in place to move
 * the selection.
 */
package retouch.bodyeditor.photoeditor.perfect.me.body.shape.editor.bodyShape.bodyretouch.Pages.Adpter;

/**
 * One cell of the font grid: the font's asset path and whether it is the chosen one.
 */
public class FontModel {
    public String font;
    public boolean isSelected;

    public FontModel(String font, boolean isSelected) {
        this.font = font;
        this.isSelected = isSelected;
    }
}
