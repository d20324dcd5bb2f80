package net.obtator.yytx.model;

/**
 * A user rank from ranklist.json; id matches User.getRankId(), name is 铁/铜/银/金.
 */
public class UserRank {

    private String id;
    private String name;
    /**
     * benefit is typed Object, so callers must check its runtime type before use.
     */
    private Object benefit;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Object getBenefit() {
        return benefit;
    }
}
