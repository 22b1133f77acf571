package dev.golem.core.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import java.util.Queue;

import net.minecraft.server.level.ChunkMap;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Bounds the chunk unload drain: we snapshot the queue length at the start of each
 *  {@code processUnloads} call and decline drains beyond that count. The snapshot keeps
 *  unloads enqueued during this call waiting for the next call instead of running inline. */
@Mixin(ChunkMap.class)
public abstract class MixinChunkMapUnloadDrain {
    @Shadow @Final private Queue<Runnable> unloadQueue;

    /**
     * -1 marks that no snapshot has been taken yet in this call. The first poll replaces it with
     * the queue size.
     */
    @Unique private int golem$unloadBudget = -1;

    @Inject(method = "processUnloads", at = @At("HEAD"))
    private void golem$resetBudget(CallbackInfo ci) {
        golem$unloadBudget = -1;
    }

    @WrapOperation(
            method = "processUnloads",
            at = @At(value = "INVOKE", target = "Ljava/util/Queue;poll()Ljava/lang/Object;")
    )
    private Object golem$boundedPoll(Queue<Runnable> queue, Operation<Object> original) {
        // The snapshot is taken at the first poll. For example, 5 queued unloads allow exactly 5
        // polls, and anything enqueued meanwhile waits for the next call.
        if (golem$unloadBudget < 0) golem$unloadBudget = unloadQueue.size();
        // With the budget spent, return null, as poll on an empty queue would.
        if (golem$unloadBudget == 0) return null;
        golem$unloadBudget--;
        return original.call(queue);
    }
}
