// Stand-in for the host program's logger launch parameters, which are not to be had: only what the plug-in calls.
package OLServices.launchparamaters;

import java.util.ArrayList;

public class OLLaunchParameters
{
    private ArrayList m_DA_Params = new ArrayList();

    /** The stored data assistant parameter sets. */
    public ArrayList getDA_Params()
    {
        return m_DA_Params;
    }

    /** The stored sets of one data assistant, whose DA ID is daId. */
    public ArrayList getDA_Params(String daId)
    {
        ArrayList sets = new ArrayList();
        for (Object set : m_DA_Params)
        {
            if (daId.equals(((OLDataAssistantParamsX) set).getDA_ID()))
                sets.add(set);
        }
        return sets;
    }
}
