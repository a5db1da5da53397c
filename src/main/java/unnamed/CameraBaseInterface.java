/*
 * Empty marker interface that adds nothing beyond BaseInterface.
 */
package unnamed;

public interface CameraBaseInterface extends BaseInterface {

}
