// Stand-in for the host framework: a balance service; a paged one is sent once per day, page = day offset.
package kd.ebg.aqap.business.balance.atomic;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.common.model.BankAcnt;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.utils.string.StringUtils;

public abstract class AbstractBalanceImpl implements IBankService<BankBalanceRequest, EBBankBalanceResponse> {
    private String currentPage;

    public boolean isSupportPage(BankBalanceRequest request) {
        return false;
    }

    @Override
    public EBBankBalanceResponse doBiz(BankBalanceRequest request) {
        if (!isSupportPage(request)) {
            return send(request);
        }
        List<BalanceInfo> balances = new ArrayList<>();
        long days = ChronoUnit.DAYS.between(request.getStartDate(), request.getEndDate());
        for (long day = 0; day <= days; day++) {
            currentPage = String.valueOf(day);
            balances.addAll(send(request).getBalances());
        }
        return new EBBankBalanceResponse(balances);
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setBankAcnt(BalanceInfo info, List<BankAcnt> acnts, String accNo) {
        info.setAccNo(accNo);
        acnts.stream().filter(a -> a.getAccNo().equals(accNo)).findFirst().ifPresent(a -> info.setAccName(a.getAccName()));
    }

    public void setCurrentBalance(BalanceInfo info, String balance) {
        info.setCurrentBalance(amount(balance));
    }

    public void setAvailableBalance(BalanceInfo info, String balance) {
        info.setAvailableBalance(amount(balance));
    }

    public void setFreezeBalance(BalanceInfo info, String balance) {
        info.setFreezeBalance(amount(balance));
    }

    public void setBalanceDateTime(BalanceInfo info, LocalDateTime dateTime) {
        info.setBalanceDateTime(dateTime);
    }

    public void setBankCurrency(BalanceInfo info, String currency) {
        info.setCurrency(currency);
    }

    private static BigDecimal amount(String value) {
        return StringUtils.isEmpty(value) ? null : new BigDecimal(value);
    }
}
