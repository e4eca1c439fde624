/*
 * Singly linked FIFO of PendingPost entries. Every method synchronizes on the queue, and enqueue
 * wakes any thread waiting in take. head and tail are either both null or both set.
 */
package unnamed;

public final class LinkedTaskQueue {

    public PendingPost head;
    public PendingPost tail;

    public synchronized void enqueue(PendingPost e) {
        if(e == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if(this.tail != null) {
            this.tail.next = e;
            this.tail = e;
        } else {
            if(this.head != null) {
                // A tail that is null while head is set breaks the both-or-neither rule.
                throw new IllegalStateException("Head present, but no tail");
            }
            this.tail = e;
            this.head = e;
        }
        // Wakes threads blocked in take's wait.
        this.notifyAll();
    }

    public synchronized PendingPost dequeue() {
        PendingPost result = this.head;
        if(result != null) {
            this.head = result.next;
            if(this.head == null) {
                // Clearing tail when the last entry leaves keeps head and tail null together.
                this.tail = null;
            }
        }
        return result;
    }

    // Waits at most the given milliseconds for an entry; may return null.
    public synchronized PendingPost take(int n) throws InterruptedException {
        if(this.head == null) {
            // Waits once only. If the wait ends by timeout or a wakeup and the queue is still
            // empty, null results. Passing 0 waits with no time limit.
            this.wait(n);
        }
        return this.dequeue();
    }
}
