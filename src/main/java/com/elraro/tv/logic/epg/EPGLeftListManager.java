/*
 * Cycles through a fixed ring of three left EPG list variants, standard, DTV collect and live
 * relation, and keeps the current position. prevEPG and nextEPG move the position and wrap around
 * at both ends.
 */
package com.elraro.tv.logic.epg;

import com.elraro.tv.logic.epg.leftlist.DtvCollectEPG;
import com.elraro.tv.logic.epg.leftlist.LiveRelationEPG;
import com.elraro.tv.logic.epg.leftlist.StandardEPG;

public class EPGLeftListManager
{
    private static EPGLeftListManager instance = null;

    /**
     * The array is built once when the class loads, from each variant's getInstance, so all
     * callers share the same list objects.
     */
    private static final EPGLeftList[] containers = { StandardEPG.getInstance(), DtvCollectEPG.getInstance(),LiveRelationEPG.getInstance() };
    private int index = 0;

    public static EPGLeftListManager getInstance()
    {
        if (instance == null)
        {
            instance = new EPGLeftListManager();
        }

        return instance;
    }

    private EPGLeftListManager()
    {
        
    }
    
    public EPGLeftList prevEPG()
    {
        // Stepping back from position 0 wraps to the last entry, position 2.
        if (index - 1 < 0)
        {
            index = containers.length - 1;
        } else
        {
            --index;
        }
        return containers[index];
    }

    public EPGLeftList currentEPG()
    {

        return containers[index];
    }

    public EPGLeftList nextEPG()
    {
        // Stepping forward from the last entry, position 2, wraps to position 0.
        if (index + 1 >= containers.length)
        {
            index = 0;
        } else
        {
            ++index;
        }
        
        return containers[index];
    }
    
    public void resetIndex()
    {
        // Resetting returns the position to the standard list, which is the first entry.
        index = 0;
    }
}
