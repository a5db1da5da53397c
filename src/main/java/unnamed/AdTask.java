package unnamed;

/** AdLoadController 交到界面线程去执行的一个加载任务的标记（postTask）。 */
public class AdTask {
}
