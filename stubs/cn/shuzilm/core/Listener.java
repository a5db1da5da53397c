// Stand-in for shuzilm's Listener: receives the id asked for.
package cn.shuzilm.core;

public interface Listener {
    void handler(String value);
}
