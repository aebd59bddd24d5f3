/*
 * Stand-in for the FancyButton view of the fancybuttons library, which no registry reached here
 * serves. A plain Button: the layouts inflate it, and a(String) sets the label it shows.
 */
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FancyButton extends Button
{
    public FancyButton( Context context, AttributeSet attrs )
    {
        // Only standard Button attributes take effect. The library's own styling attributes, which
        // the real view reads, are ignored here.
        super( context, attrs );
    }

    /**
     * Sets the label the button shows.
     */
    public void a( String text )
    {
        setText( text );
    }
}
