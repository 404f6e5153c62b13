/*
 * Checks the template order of FlinkJobAbstract.execute: beforeExecute, then coreExecute, then
 * afterExecute. afterExecute must still run when the core step throws, and the exception must
 * still reach the caller.
 */
package com.synefen.event.core;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class FlinkJobAbstractTest {

    /**
     * Test double that records each hook's name in call order. When failCore is set, coreExecute
     * throws after recording its step.
     */
    static class RecordingJob extends FlinkJobAbstract {
        final List<String> steps = new ArrayList<>();
        final boolean failCore;

        RecordingJob(boolean failCore) {
            this.failCore = failCore;
        }

        @Override
        protected void beforeExecute() {
            steps.add("before");
        }

        @Override
        protected void coreExecute() throws Exception {
            steps.add("core");
            if (failCore) {
                throw new Exception("core failed");
            }
        }

        @Override
        protected void afterExecute() {
            steps.add("after");
        }
    }

    @Test
    void runsBeforeCoreAfterInOrder() throws Exception {
        RecordingJob job = new RecordingJob(false);
        job.execute();
        assertEquals(List.of("before", "core", "after"), job.steps);
    }

    @Test
    void afterStillRunsWhenCoreThrows() {
        RecordingJob job = new RecordingJob(true);
        // The exception leaves execute with its message intact.
        Exception ex = assertThrows(Exception.class, job::execute);
        assertEquals("core failed", ex.getMessage());
        assertEquals(List.of("before", "core", "after"), job.steps);
    }
}
