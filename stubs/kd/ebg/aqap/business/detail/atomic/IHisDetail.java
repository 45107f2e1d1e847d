// Stand-in for the host framework: marks a history detail service.
package kd.ebg.aqap.business.detail.atomic;

public interface IHisDetail {
}
