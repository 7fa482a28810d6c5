/*
 * Settings component for XML transforms that also acts as its own TransformCallbacks, which reset
 * registers. getProperty serves named settings. "Transform" with a value splits TransformOptions
 * on commas into a type, parameters and an input string, runs XmlTransformer on the value, and
 * returns the result. The other names read a setting when they have no value and write it
 * otherwise. onLog filters messages by logLevel before passing them to onText, and onData passes
 * progress to onChunk; both hooks are empty here, so subclasses override them to receive the text
 * and progress.
 */
package RalteZo;

class XmlTransformSettings extends ComponentBase implements TransformCallbacks {
   protected boolean preserveWhitespace;
   protected boolean normalizeLineEndings;
   protected boolean readFromProgressEvent;
   protected boolean flushPending;
   protected boolean writeToProgressEvent;
   protected boolean transformEnabled;
   protected int logLevel;
   protected long bytesWritten;
   protected int depth;
   protected int lineCount;
   protected int valueCount;


   public void onText(String text) {}

   public void onChunk(long bytesWritten, int contentLength, int delimiterPos, boolean[] middle) {}

   public boolean isPreserveWhitespace() {
      return this.preserveWhitespace;
   }

   public void setPreserveWhitespace(boolean preserveWhitespace) {
      this.preserveWhitespace = preserveWhitespace;
   }

   public boolean isNormalizeLineEndings() {
      return this.normalizeLineEndings;
   }

   public void setNormalizeLineEndings(boolean normalizeLineEndings) {
      this.normalizeLineEndings = normalizeLineEndings;
   }

   @Override
   public boolean isReadFromProgressEvent() {
      return this.readFromProgressEvent;
   }

   public void setReadFromProgressEvent(boolean readFromProgressEvent) {
      this.readFromProgressEvent = readFromProgressEvent;
   }

   @Override
   public boolean isWriteToProgressEvent() {
      return this.writeToProgressEvent;
   }

   public void setWriteToProgressEvent(boolean writeToProgressEvent) {
      this.writeToProgressEvent = writeToProgressEvent;
   }

   @Override
   public boolean isFlushPending() {
      return this.flushPending;
   }

   @Override
   public void setFlushPending(boolean flushPending) {
      this.flushPending = flushPending;
   }

   @Override
   public boolean isTransformEnabled() {
      return this.transformEnabled;
   }

   @Override
   public void setTransformEnabled(boolean transformEnabled) {
      this.transformEnabled = transformEnabled;
   }

   @Override
   public int getLogLevel() {
      return this.logLevel;
   }

   public void setLogLevel(int logLevel) {
      this.logLevel = logLevel;
   }

   @Override
   public void onLog(String text, int level) {
      // A message passes when its level is at or below logLevel; with the default of 1, levels 0
      // and 1 pass and 2 is dropped.
      if(level <= this.logLevel) {
         this.onText(text);
      }

   }

   @Override
   public void onData(int status, int bytesRead, boolean[] flags) {
      // The status is stored in depth and passed, together with bytesWritten, bytesRead and the
      // flags, to onChunk.
      this.depth = status;
      this.onChunk(this.bytesWritten, this.depth, bytesRead, flags);
   }

   @Override
   public void onInput(String text) {
      this.setInputText(text);
   }

   @Override
   public String getText() {
      return this.getOutputText();
   }

   @Override
   public void onOutput(String text) {
      this.setOutputText(text);
   }

   private void applyTransform(String source, String transformType, String parameters, String inputString, TextValue sink) {
      this.runTransform(source, transformType, parameters, inputString, sink);
   }

   public void runTransform(String source, String transformType, String parameters, String inputString, TextValue sink) {
      // short values without markup are handed over differently from XML text
      boolean hasNoMarkup = this.textLength(source) < 256 && this.indexOf(source, "<", 0) < 0;
      XmlTransformer transformer = new XmlTransformer();
      transformer.configure(transformType, parameters, this.preserveWhitespace, this.normalizeLineEndings, inputString);
      // For example, "abc" goes through setSource, while "<a/>" or text of 256 or more characters
      // goes through setSourceMarkup.
      if(hasNoMarkup) {
         transformer.setSource(source);
      } else {
         transformer.setSourceMarkup(source, true);
      }

      // The result is written into the caller's TextValue; getProperty passes this.result and then
      // reads it back.
      sink.set(transformer.getResult());
   }

   @Override
   public void reset() {
      // Base defaults are applied first; here line endings are normalized and logLevel is 1, while
      // the other flags and counters start off or at zero.
      super.reset();
      this.preserveWhitespace = false;
      this.normalizeLineEndings = true;
      this.readFromProgressEvent = false;
      this.writeToProgressEvent = false;
      this.transformEnabled = false;
      this.flushPending = false;
      this.logLevel = 1;
      this.bytesWritten = 0L;
      this.depth = 0;
      this.lineCount = 0;
      this.valueCount = 0;
      // Reattaching this object means callbacks keep reaching these handlers after every reset.
      this.setCallbacks(this);
   }

   private void parseTransforms(TextValue names, TextValue parameters, TextValue inputStrings) {
      StringList xmlTransforms = new StringList();
      // inputStrings is not cleared, so callers pass a fresh TextValue.
      names.clear();
      parameters.clear();
      this.split(this.transformOptions.get(), ",", xmlTransforms);
      if(xmlTransforms.size() == 0) {
         throw new ComponentException(602, "Transform type must not be empty");
      } else {
         // Options "A,B,C" give type "A", parameters "B" and input string "C"; items after the
         // third are ignored.
         names.set(xmlTransforms.get(0));
         if(xmlTransforms.size() > 1) {
            parameters.set(xmlTransforms.get(1));
         }

         if(xmlTransforms.size() > 2) {
            inputStrings.set(xmlTransforms.get(2));
         }

      }
   }

   public XmlTransformSettings(Object trans, Object settings) {
      super(trans, settings);

      try {
         // A failing reset is not propagated, so construction always completes.
         this.reset();
      } catch (ComponentException e) {
         // defaults stay as far as they were set
      }

   }

   @Override
   protected String getProperty(KeyValueSetting setting) throws ComponentException {
      // A valueless "Transform" skips this branch and falls through to the base class.
      if(setting.matchesName("Transform") && !setting.isValueless()) {
         TextValue names = new TextValue();
         TextValue parameters = new TextValue();
         TextValue inputStrings = new TextValue();
         this.parseTransforms(names, parameters, inputStrings);
         // This check also rejects a first item that is empty, such as options starting with a
         // comma.
         if(names.length() == 0) {
            throw new ComponentException(602, "Transform type must not be empty");
         } else {
            // resolveTransformType may rewrite names before the transform runs.
            this.resolveTransformType(names.get(), names);
            this.applyTransform(setting.getValue(), names.get(), parameters.get(), inputStrings.get(), this.result);
            return this.result.get();
         }
      } else if(setting.matchesName("TransformOptions")) {
         if(setting.isValueless()) {
            // Each of these settings follows the same pattern: without a value it returns the
            // current setting as text, such as "true" or "1", and with a value it stores the value
            // and returns "".
            return this.transformOptions.get();
         } else {
            this.transformOptions.set(setting.getValue());
            return "";
         }
      } else if(setting.matchesName("LogLevel")) {
         if(setting.isValueless()) {
            return this.getLogLevel() + "";
         } else {
            this.setLogLevel(setting.getIntegerValue());
            return "";
         }
      } else if(setting.matchesName("PreserveWhitespace")) {
         if(setting.isValueless()) {
            return this.isPreserveWhitespace() + "";
         } else {
            this.setPreserveWhitespace(setting.getBooleanValue());
            return "";
         }
      } else if(setting.matchesName("NormalizeLineEndings")) {
         if(setting.isValueless()) {
            return this.isNormalizeLineEndings() + "";
         } else {
            this.setNormalizeLineEndings(setting.getBooleanValue());
            return "";
         }
      } else if(setting.matchesName("ReadFromProgressEvent")) {
         if(setting.isValueless()) {
            return this.isReadFromProgressEvent() + "";
         } else {
            this.setReadFromProgressEvent(setting.getBooleanValue());
            return "";
         }
      } else if(setting.matchesName("WriteToProgressEvent")) {
         if(setting.isValueless()) {
            return this.isWriteToProgressEvent() + "";
         } else {
            this.setWriteToProgressEvent(setting.getBooleanValue());
            return "";
         }
      } else {
         // Names not handled here are resolved by the base class.
         return super.getProperty(setting);
      }
   }
}
