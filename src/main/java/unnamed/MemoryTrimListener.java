/*
 * Callback interface that receives a memory-trim level as a plain int.
 */
package unnamed;

public interface MemoryTrimListener {
    void onTrimMemory(int level);
}
