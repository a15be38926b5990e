/*
 * Holds two metric buckets; each is a new bucket until its setter replaces it.
 */
package app.model;

import app.metric.MetricBucket;

public class ResultPair {
    private MetricBucket first = new MetricBucket();
    private MetricBucket second = new MetricBucket();

    public void setFirst(MetricBucket first) {
        this.first = first;
    }

    public void setSecond(MetricBucket second) {
        this.second = second;
    }
}
