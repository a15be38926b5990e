/*
 * Mutable record of one measurement: minimum, mean and maximum values, a sample count, a label, an
 * integer sort key and two metric buckets. The constructor builds a ResultPair that points at the
 * same two buckets. Records sort by ascending sort key through compareTo.
 */
package app.model;

import app.metric.MetricBucket;

public class MeasurementRecord
        implements Comparable {
    private MetricBucket primary;
    private ResultPair pairHolder;
    private MetricBucket secondary;
    private String label;
    private int maximum;
    private int mean;
    private int minimum;
    private boolean enabled;
    private int samples;
    private int sortKey;
    private int version;

    /**
     * Starts with label "" and version 1, and the pair holds the exact bucket instances created
     * here.
     */
    public MeasurementRecord() {
        this.primary = new MetricBucket();
        this.secondary = new MetricBucket();
        this.pairHolder = new ResultPair();
        this.version = 1;
        this.label = "";
        this.pairHolder.setFirst(this.primary);
        this.pairHolder.setSecond(this.secondary);
    }

    public int getMaximum() {
        return this.maximum;
    }

    public int getMean() {
        return this.mean;
    }

    @Override
    public int compareTo(Object o1) {
        // The order is the difference of the sort keys. For example, keys 3 and 5 give -2, so this
        // record sorts first. Any object that is not a record compares as equal.
        if (o1 instanceof MeasurementRecord) {
            MeasurementRecord m = (MeasurementRecord) o1;
            return this.sortKey - m.getSortKey();
        } else {
            return 0;
        }
    }

    public int getMinimum() {
        return this.minimum;
    }

    public int getSamples() {
        return this.samples;
    }

    public MetricBucket getPrimary() {
        return this.primary;
    }

    public MetricBucket getSecondary() {
        return this.secondary;
    }

    public int getSortKey() {
        return this.sortKey;
    }

    public String getLabel() {
        return this.label;
    }


    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }


    public void setMean(int mean) {
        this.mean = mean;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    public void setSamples(int samples) {
        this.samples = samples;
    }

    /**
     * Only replaces the field. The pair built in the constructor still refers to the earlier
     * bucket, and setSecondary behaves the same way.
     */
    public void setPrimary(MetricBucket primary) {
        this.primary = primary;
    }

    public void setSecondary(MetricBucket secondary) {
        this.secondary = secondary;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
