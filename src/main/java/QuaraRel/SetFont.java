/*
 * Loads a TrueType font file from the class path, scales it to the given point size and applies it
 * to every component passed in.
 */
package QuaraRel;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

/**
 * Sets a TrueType font from the class path folder `/Font/` on components.
 */
public class SetFont {

    public void changeFont(String fontFile, float size, JComponent... components) {
        try (InputStream in = getClass().getResourceAsStream("/Font/" + fontFile)) {
            // A missing resource is logged as a warning and leaves the components' fonts
            // unchanged.
            if (in == null) {
                Logger.getLogger(SetFont.class.getName()).log(Level.WARNING,
                        "Font not found: /Font/{0}", fontFile);
                return;
            }
            // createFont returns a 1-point font, so deriveFont sets the size actually requested.
            Font font = Font.createFont(Font.TRUETYPE_FONT, in).deriveFont(size);
            for (JComponent component : components) {
                component.setFont(font);
            }
        } catch (FontFormatException | IOException ex) {
            // Each call reloads the file; when loading fails, no component is changed.
            Logger.getLogger(SetFont.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
