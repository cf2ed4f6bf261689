// Stand-in for Minecraft's SubmitNodeCollector: only what the mod and its jobs use.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;
import org.jspecify.annotations.Nullable;

/** Records what entity renderers submit: each model posed from its state, with its texture. */
public class SubmitNodeCollector {
    private final List<String> out;
    private final int order;

    public SubmitNodeCollector(List<String> out) {
        this(out, 0);
    }

    private SubmitNodeCollector(List<String> out, int order) {
        this.out = out;
        this.order = order;
    }

    /** Submissions with a higher order draw over lower ones. */
    public SubmitNodeCollector order(int order) {
        return new SubmitNodeCollector(out, order);
    }

    /** The model is posed from the state, then recorded with its texture, transform and visible parts. */
    public <S> void submitModel(EntityModel<? super S> model, S state, PoseStack poseStack, RenderType renderType,
                                int light, int overlay, int color, @Nullable Object sprite, int outlineColor,
                                @Nullable Object crumbling) {
        model.setupAnim(state);
        Matrix4f m = poseStack.last();
        StringBuilder line = new StringBuilder("model ").append(renderType.texture()).append(" order ").append(order).append(" pose [");
        for (int row = 0; row < 3; row++) {
            line.append(String.format(Locale.ROOT, row < 2 ? "%.2f %.2f %.2f %.2f; " : "%.2f %.2f %.2f %.2f]",
                    m.get(0, row) + 0.0F, m.get(1, row) + 0.0F, m.get(2, row) + 0.0F, m.get(3, row) + 0.0F));
        }
        if (outlineColor != 0) line.append(String.format(" outline #%06X", outlineColor));
        model.root().describe(line);
        out.add(line.toString());
    }

    /** Host: the name tag shown above an entity. */
    public void submitNameTag(PoseStack poseStack, Component text) {
        out.add("name tag \"" + text.getString() + "\"");
    }
}
