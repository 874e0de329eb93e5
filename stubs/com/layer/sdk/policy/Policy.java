/*
 * Part of the replacement for the Layer messaging SDK (com.layer.sdk), which no package registry
 * serves: a user's policy; a BLOCK policy keeps messages sent by one user from reaching the user
 * who holds it. Policies are equal when type and user are.
 */
package com.layer.sdk.policy;

public final class Policy {
    public enum PolicyType {
        BLOCK
    }

    private final PolicyType type;
    private final String sentByUserId;

    private Policy(PolicyType type, String sentByUserId) {
        this.type = type;
        this.sentByUserId = sentByUserId;
    }

    public static Builder builder(PolicyType type) {
        return new Builder(type);
    }

    public PolicyType getPolicyType() {
        return type;
    }

    public String getSentByUserId() {
        return sentByUserId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Policy)) return false;
        Policy other = (Policy) o;
        return type == other.type && (sentByUserId == null ? other.sentByUserId == null : sentByUserId.equals(other.sentByUserId));
    }

    @Override
    public int hashCode() {
        return 31 * type.hashCode() + (sentByUserId == null ? 0 : sentByUserId.hashCode());
    }

    public static final class Builder {
        private final PolicyType type;
        private String sentByUserId;

        private Builder(PolicyType type) {
            this.type = type;
        }

        public Builder sentByUserId(String userId) {
            sentByUserId = userId;
            return this;
        }

        public Policy build() {
            return new Policy(type, sentByUserId);
        }
    }
}
