// Stand-in for the host framework: marks a detail service.
package kd.ebg.aqap.business.detail.atomic;

public interface IDetail {
}
