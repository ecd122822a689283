package nl.lanbetec;

import java.util.ArrayList;
import java.util.List;

/**
 * Measurement periods from the setting client.android.measurementperiods: periods separated by ';',
 * each "start,end" in epoch milliseconds. An empty setting sets no periods.
 */
public class MeasurementPeriods {

	private final List<long[]> periods = new ArrayList<long[]>();

	public MeasurementPeriods(String spec) {
		if (spec != null) {
			for (String period : spec.split(";")) {
				String[] bounds = period.split(",");
				if (bounds.length == 2) {
					try {
						periods.add(new long[] { Long.parseLong(bounds[0].trim()), Long.parseLong(bounds[1].trim()) });
					} catch (NumberFormatException e) {
						DebugLog.logError("MeasurementPeriods", "Invalid measurement period: " + period);
					}
				}
			}
		}
	}

	/**
	 * Computes the period to measure in: the given start and end date (-1 when unset, i.e. open), narrowed to
	 * the first measurement period that has not ended at the given time.
	 *
	 * @return {start, end}
	 */
	public long[] computePeriod(long now, long startDate, long endDate) {
		long start = startDate < 0 ? Long.MIN_VALUE : startDate;
		long end = endDate < 0 ? Long.MAX_VALUE : endDate;
		long[] next = null;
		for (long[] period : periods) {
			if (period[1] > now && (next == null || period[0] < next[0])) {
				next = period;
			}
		}
		if (next != null) {
			start = Math.max(start, next[0]);
			end = Math.min(end, next[1]);
		} else if (!periods.isEmpty()) {
			end = Math.min(end, now);
		}
		return new long[] { start, end };
	}
}
