/*
 * Read-only incentive with descriptive text, a provider and an owner, start and end dates, its
 * types and its reward.
 */
package nl.lanbetec.movesmarter.measurement.domain;

import java.util.List;

public interface SLIncentive {

	long getId();

	String getName();

	String getDesc();

	String getImageURL();

	SLProvider getProvider();

	SLProvider getOwner();

	long getStartDate();

	long getEndDate();

	List<SLIncentiveType> getIncentiveTypes();

	SLReward getReward();
}
