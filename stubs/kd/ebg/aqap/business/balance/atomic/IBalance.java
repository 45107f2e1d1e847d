// Stand-in for the host framework: marks a today's balance service.
package kd.ebg.aqap.business.balance.atomic;

public interface IBalance {
}
