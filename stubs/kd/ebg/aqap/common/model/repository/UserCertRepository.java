// Stand-in for the host framework: the key store, in memory.
package kd.ebg.aqap.common.model.repository;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kd.ebg.aqap.common.model.CertInfo;

public class UserCertRepository {
    /**
     * Held only in memory here, so saved key files end with the process, unlike the host's store.
     */
    private final List<CertInfo> certs = new CopyOnWriteArrayList<>();

    public void save(CertInfo certInfo) {
        certs.add(certInfo);
    }

    public CertInfo findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(String bankConfigID, String bankLoginID,
                                                                            String customID) {
        return certs.stream().filter(c -> c.getBankConfigID().equals(bankConfigID)
                && c.getBankLoginID().equals(bankLoginID) && c.getCustomID().equals(customID))
                .reduce((first, last) -> last).orElse(null);
    }
}
