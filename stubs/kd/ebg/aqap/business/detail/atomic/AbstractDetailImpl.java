// Stand-in for the host framework: a detail service, sent from no page until parse marks the last page.
package kd.ebg.aqap.business.detail.atomic;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public abstract class AbstractDetailImpl implements IBankService<BankDetailRequest, EBBankDetailResponse> {
    private String currentPage;
    private boolean lastPage;

    @Override
    public EBBankDetailResponse doBiz(BankDetailRequest request) {
        currentPage = null;
        lastPage = false;
        List<DetailInfo> details = new ArrayList<>();
        while (!lastPage) {
            details.addAll(send(request).getDetails());
        }
        return new EBBankDetailResponse(details);
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
