/*
 * Registers the HyperlinkUI default under the SHyperlink addon name. It maps to SBasicHyperlinkUI
 * when the addon reports Metal and to SWindowsHyperlinkUI otherwise.
 */
package alnenor.desktop.component;

import java.util.List;

import org.jdesktop.swingx.plaf.AbstractComponentAddon;
import org.jdesktop.swingx.plaf.LookAndFeelAddons;

public class SHyperlinkAddon extends AbstractComponentAddon
{
    public SHyperlinkAddon() 
	{
        super("SHyperlink");
    }
	
    protected void addBasicDefaults(
        LookAndFeelAddons addon, List<Object> defaults) {
        // Defaults are appended as key and value pairs in that order.
        defaults.add("HyperlinkUI");
        if (isMetal(addon)) {
            defaults.add("alnenor.desktop.component.SBasicHyperlinkUI");
        } else {
            defaults.add("alnenor.desktop.component.SWindowsHyperlinkUI");
        }
    
	}
}
