package com.bytedance.bdtracker;

/**
 * Base for subscribers built over one upstream source, fixed at construction.
 */
abstract class BaseUpstreamSubscriber extends ApiFlowable {

    protected final UpstreamSource upstream;

    /**
     * Wraps the given upstream source.
     * @param upstream the source to wrap, not null (not verified)
     */
    BaseUpstreamSubscriber(UpstreamSource upstream) {
        this.upstream = upstream;
    }
}
