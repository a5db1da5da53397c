/*
 * Reward-ad contract that adds no members to AdBase.
 */
package unnamed;

public interface RewardAdApi extends AdBase {

}
