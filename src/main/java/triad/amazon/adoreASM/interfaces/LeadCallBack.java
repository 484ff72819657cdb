package triad.amazon.adoreASM.interfaces;

import triad.amazon.adoreASM.models.leadmodel.LeadData;

/**
 * A lead picked from a lead list.
 */
public interface LeadCallBack {
    void LeadCallBack(LeadData leadData);
}
