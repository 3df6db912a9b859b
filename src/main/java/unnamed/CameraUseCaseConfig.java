/*
 * Prepares a shared ConfigBuilder for one of three camera use-case kinds chosen by an int type: 1
 * is image capture, 2 is preview, and any other value is image analysis. The constructor validates
 * the builder, then writes the image type, target class and a target name into it.
 * getUseCaseConfig later wraps the built configuration in the matching config class. The builder
 * is changed in place, so a caller that passes its own builder sees these settings afterwards.
 */
package unnamed;

import java.util.UUID;

public final class CameraUseCaseConfig
   implements ConfigProvider {
      public final ConfigBuilder config;
      public int type;

   public CameraUseCaseConfig(ConfigBuilder config, int type) {
      // The switch stores the raw argument before branching, so a value such as 3 is kept in type
      // even though it takes the image-analysis branch.
      switch (this.type = type) {
         default:
            this.config = config;
            ConfigOption clazzOption = ConfigKeys.TARGET_CLASS;
            Class clazz = (Class)config.get(clazzOption, null);
            // A null target class counts as unset and is filled in below; a preset class is
            // accepted only when it equals this kind's class.
            if (clazz != null && !clazz.equals(ImageAnalysisTarget.class)) {
               ErrorReporter.reportError("Invalid target class configuration for ", this, ": ", clazz);
               throw null;
            } config.set(UseCaseConfigBase.IMAGE_TYPE, ImageType.IMAGE_ANALYSIS);
                     config.set(clazzOption, ImageAnalysisTarget.class);
            ConfigOption nameOption = ConfigKeys.TARGET_NAME;
            // A name is generated only when none is set, for example
            // "unnamed.ImageAnalysisTarget-" followed by a random UUID, so a caller-supplied name
            // is kept.
            if (config.get(nameOption, null) == null) {
               config.set(nameOption, ImageAnalysisTarget.class.getCanonicalName() + "-" + UUID.randomUUID());
            }
            break;
         case 1:
            this.config = config;
            clazzOption = ConfigKeys.TARGET_CLASS;
            clazz = (Class)config.get(clazzOption, null);
            if (clazz != null && !clazz.equals(ImageCaptureTarget.class)) {
               ErrorReporter.reportError("Invalid target class configuration for ", this, ": ", clazz);
               throw null;
            } config.set(UseCaseConfigBase.IMAGE_TYPE, ImageType.IMAGE_CAPTURE);
                     config.set(clazzOption, ImageCaptureTarget.class);
            nameOption = ConfigKeys.TARGET_NAME;
            if (config.get(nameOption, null) == null) {
               config.set(nameOption, ImageCaptureTarget.class.getCanonicalName() + "-" + UUID.randomUUID());
            }
            break;
         case 2:
            this.config = config;
            clazzOption = ConfigKeys.TARGET_CLASS;
            clazz = (Class)config.get(clazzOption, null);
            if (clazz != null && !clazz.equals(PreviewTarget.class)) {
               ErrorReporter.reportError("Invalid target class configuration for ", this, ": ", clazz);
               throw null;
            } config.set(UseCaseConfigBase.IMAGE_TYPE, ImageType.PREVIEW);
                     config.set(clazzOption, PreviewTarget.class);
            nameOption = ConfigKeys.TARGET_NAME;
            if (config.get(nameOption, null) == null) {
               config.set(nameOption, PreviewTarget.class.getCanonicalName() + "-" + UUID.randomUUID());
            }
            
            ConfigOption rotationOption = TargetRotation.OPTION_TARGET_ROTATION;
            // The read uses -1 as its default to detect an unset rotation, which is then replaced
            // by 2; a rotation the caller already set is left alone.
            int targetRotation = ((Integer) config.get(rotationOption, -1)).intValue();
            if (targetRotation == -1) {
               config.set(rotationOption, 2);
            }
            break;
      }
      
   }

   public CameraUseCaseConfig(int type) {
      // Any type other than 1 or 2 is normalized to 0, so the constructor's default branch and the
      // case 0 of getUseCaseConfig describe the same kind.
      this(ConfigBuilder.create(), type == 1 || type == 2 ? type : 0);
   }

   @Override
   public final ConfigBuilder getConfig() {
      return config;
   }

   @Override
   public final UseCaseConfigBase getUseCaseConfig() {
      // Any stored type other than 0 or 1 produces a PreviewConfig here.
      switch (this.type) {
         case 0:
            return new ImageAnalysisConfig(ImplementationHelper.build(this.config));
         case 1:
            return new ImageCaptureConfig(ImplementationHelper.build(this.config));
         default:
            return new PreviewConfig(ImplementationHelper.build(this.config));
      }
   }
}
